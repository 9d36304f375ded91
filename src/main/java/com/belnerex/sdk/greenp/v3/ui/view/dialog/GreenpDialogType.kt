package com.belnerex.sdk.greenp.v3.ui.view.dialog

/**
 * GreenpMessgeDialog 다이얼로그 타입 선언 유형
 */
enum class GreenpDialogType {
    /**
     * Only the title and which button slots are filled differ per type; the texts come from string
     * resources in onCreateView.
     */
    INFO,   // 정보 (타입->정보, 확인)
    WARN,   // 경고 (타입->경고, 확인/취소)
    ERROR,  // 오류 (타입->오류, 취소)
    /**
     * Uses the info title, but its confirm text goes in the cancel slot, so the tap is delivered
     * through the cancel handler.
     */
    ACTION, // 액션 (타입->정보, 확인)
}
