/*
 * Shows a one-to-one support inquiry form and sends it through CsRepository. onCreate registers
 * the file picker, then onCreateView inflates the layout and collects its views into a
 * FormBinding. It then starts loading the list of campaigns the user can ask about, fills the two
 * spinners and wires the attach and submit buttons. A picked file reaches the closure built in
 * initAction through uriListener, is read into an in-memory RequestBody (10 MiB cap) and is held
 * there until submit. The submit handler validates the fields, assembles a CsRegistParam and
 * reports the outcome through AlertDialogFragment dialogs that either keep the form open or finish
 * the host activity.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.CsEnableData
import com.belnerex.sdk.greenp.v3.CsEnableViewModel
import com.belnerex.sdk.greenp.v3.CsRegistParam
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.FormBinding
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.LogLevel
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ViewModelFactory
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository
import com.belnerex.sdk.greenp.v3.ui.EdgeInsetsHelper
import com.belnerex.sdk.greenp.v3.ui.view.GreenpEditText
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Needs an "ARG_GROUP_CODE" string argument; without it onCreate finishes the host activity and
 * onCreateView returns the form unwired.
 */
class CsFragment : Fragment() {

    /**
     * A null bundle leaves arguments unset, which makes onCreate finish the activity.
     */
    companion object {
        /**
         * 1:1 문의 Fragment를 생성합니다.
         * @param bundle Fragment에 전달할 인자 (예: ARG_GROUP_CODE)
         * @return 설정이 완료된 CsFragment
         */
        fun newInstance(bundle: Bundle? = null) = CsFragment().also { fragment ->
            bundle?.let { fragment.arguments = it }
        }
    }

    /**
     * Stays null if onCreate returned early or threw, in which case the safe call in the attach
     * click does nothing.
     */
    private var filePickerLauncher: androidx.activity.result.ActivityResultLauncher<String>? = null
    /**
     * Assigned only in initializeViewModel. initView checks isInitialized, while the submit path
     * reads it directly; that path is wired only after onCreateView has initialized it.
     */
    private lateinit var csEnableListViewModel: CsEnableViewModel

    /**
     * 📄 ContentResolver를 사용해 파일 이름을 가져옵니다.
     */
    private fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        var result: String? = null

        // A null projection asks for every column, and a null cursor leaves the result null; use
        // closes the cursor.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex gives -1 when the provider has no DISPLAY_NAME, so the name stays
                // null and uploadFile substitutes a placeholder.
                if (columnIndex != -1) {
                    result = cursor.getString(columnIndex)
                }
            }
        }

        return result
    }

    // 결과값을 받을 변수
    private var uriListener: UriResultListener? = null

    // 입력 폼, 파일 첨부, 문의 전송 동작을 설정한다
    private fun initAction(formBinding: FormBinding, identEntity: Identity, settingData : SettingData, repository: CsRepository) {

        // One CsRegistParam serves the whole form view, so every submit overwrites its fields on
        // the same object.
        var sendCsData = CsRegistParam()
        sendCsData.setRequired(identEntity)

        // When this field gains focus it is scrolled toward the middle of the form.
        formBinding.emailInput.setExternalFocusChangeListener { inputContentView, isFocused ->
            if(isFocused) {
                scrollToCenter(inputContentView, formBinding.formScroll)
            }
        }

        // Attachment state shared by the closures below: a new pick replaces the previous one.
        // With nothing attached, sendCsRequest gets a null body and an empty name.
        var multipartRequestBody: RequestBody? = null
        var multipartName = ""

        uriListener = object : UriResultListener {
            override fun onResult(result: Uri) {

                // On success nameInput shows the file name. On failure a dialog shows
                // ErrorCode.message, and confirming it writes a failure note into nameInput; any
                // earlier attachment stays stored.
                uploadFile(result,
                    onMultipartBody = { body, fileName ->
                        multipartRequestBody = body   // RequestBody 저장
                        multipartName = fileName      // 파일명 저장
                        formBinding.nameInput.setCustomText(multipartName)
                    },
                    onError = {
                        val dialog = AlertDialogFragment.createTypeDialog(LogLevel.ERROR, settingData)
                            .apply {
                                setMessage(it.message)
                            }.apply {
                                setActionHandleListener(object : ConfirmListener {
                                    override fun onConfirm() {
                                        formBinding.nameInput.setCustomText("파일 첨부 실패!")
                                    }
                                })
                            }
                        dialog.show(childFragmentManager, "")
                    }
                )
            }
        }

        formBinding.titleText.setOnClickListener {
            filePickerLauncher?.launch("*/*")
        }

        // descriptionText acts as the submit button. Checks run in order and stop at the first
        // failure with a toast: addressInput holds the name, memoInput the mobile number,
        // phoneInput the email (also regex-checked) and emailInput the content, followed by
        // consent and the campaign list.
        formBinding.descriptionText.setOnClickListener {
            if (formBinding.addressInput.text.toString().isEmpty()) {
                Toast.makeText(context, "성함을 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (formBinding.memoInput.text.toString().isEmpty()) {
                Toast.makeText(context, "휴대폰번호를 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (formBinding.phoneInput.text.toString().isEmpty()) {
                Toast.makeText(context, "메일주소를 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!isEmailFormat(formBinding.phoneInput.text.toString())) {
                Toast.makeText(context, "올바른 메일주소 형식이 아닙니다.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (formBinding.emailInput.text.toString().isEmpty()) {
                Toast.makeText(context, "내용을 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!formBinding.checkBox.isChecked) {
                Toast.makeText(context, "개인정보 제공에 동의해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Blocks submission while the campaign list is null or empty, because adidx comes from
            // it.
            if(isJoinListEmpty()) {
                Toast.makeText(context, "문의할 캠페인을 선택해주세요", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            sendCsData.poster = formBinding.addressInput.text.toString()
            sendCsData.mobile = formBinding.memoInput.text.toString()
            sendCsData.email = formBinding.phoneInput.text.toString()
            sendCsData.content = "[문의유형] ${formBinding.spinnerTwo.selectedItem}\n[답변 이메일] ${sendCsData.email}\n[문의내용] ${formBinding.emailInput.text.toString()}"

            // adidx is found by matching the spinnerOne title against adTitle; with duplicate
            // titles the first match wins. With no match, adidx keeps whatever the reused param
            // already held.
            val csEnableList = csEnableListViewModel.csEnableData.value
            if (csEnableList != null) {
                val spinnerOneSelectedItem = formBinding.spinnerOne.selectedItem.toString()
                val contents = ArrayList<CsEnableData>()
                csEnableList.forEach {
                    if (it.adTitle == spinnerOneSelectedItem) {
                        contents.add(it)
                    }
                }
                if (contents.size > 0) {
                    sendCsData.adidx = contents.first().adidx
                }
            }
            // type repeats the spinnerTwo text that was already embedded in content.
            sendCsData.type = formBinding.spinnerTwo.selectedItem.toString()

            // The current attachment, if any, is sent with the request; the outcome is shown by
            // the dialogs in sendCsRequest.
            sendCsRequest(repository, sendCsData, settingData, multipartRequestBody, multipartName)
        }
    }

    /**
     * Creates the repository and the fragment-scoped view model and starts the campaign request.
     * On success the view model re-reads its data, which reaches the observer in initView. Errors
     * and failures are ignored, leaving the view model unrefreshed.
     */
    private fun initializeViewModel(identEntity: Identity): CsRepository {
        // CsViewModel 초기화
        val repository = CsRepository(ServiceLocator.greenpService)
        val factory = ViewModelFactory(repository)
        // ViewModelProvider keyed on this fragment returns an existing instance across
        // configuration changes, and in that case the factory is not used.
        csEnableListViewModel = ViewModelProvider(this, factory).get(CsEnableViewModel::class.java)

        val sendData = ActionStatusListParam().apply {
            setRequired(identEntity)
        }

        repository.getCsEnableList(sendData, object : GreenpCallbackAdapter() {
            override fun onError(throwable: Throwable) { }
            override fun onFail(error: ErrorCode) { }
            override fun onSuccess() {
                csEnableListViewModel.fetchCsEnableData()
            }
        })

        return repository
    }

    /**
     * ✅ 이메일 형식 검증 함수
     */
    private fun isEmailFormat(checkStr: String?): Boolean {
        // 값이 null이거나 빈 문자열인 경우 잘못된 형식으로 처리
        if (checkStr.isNullOrEmpty()) return false

        // 이메일 형식 정규식
        val emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"

        // 정규식과 입력된 값이 일치하는지 확인
        return emailPattern.toRegex().matches(checkStr)
    }

    /**
     * True both before the list has loaded (null) and when it is empty.
     */
    private fun isJoinListEmpty(): Boolean {
        return csEnableListViewModel.csEnableData.value.isNullOrEmpty()
    }

    /**
     * registerForActivityResult must be called before the fragment is started, which is why
     * onCreate calls this. A cancelled pick gives a null uri and is ignored.
     */
    private fun setFilePickerResult() {
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                uriListener?.onResult(uri)
            }
        }
    }
    private fun scrollToCenter(view: View, scrollView: ScrollView) {
        // 이동할 위치 계산
        var scrollHeight = scrollView.height
        // Puts the view's bottom edge at the viewport middle, e.g. top 800, height 100, scroll
        // height 1000 gives 900 − 500 = 400. ScrollView.scrollTo clamps negative or oversized
        // targets.
        val targetY = view.top + view.height - scrollHeight / 2
        // 부드럽게 이동 (애니메이션 포함)
        val animator = ValueAnimator.ofInt(scrollView.scrollY, targetY)
        animator.duration = 200 // 애니메이션 지속 시간 (200ms)
        animator.addUpdateListener { animation ->
            scrollView.scrollTo(0, animation.animatedValue as Int)
        }
        // The animator's start value was captured before this 300 ms delay, and the 200 ms
        // animation runs after it.
        scrollView.postDelayed({
            animator.start()
        }, 300)
    }
    /**
     * Errors and failures show a WARN dialog that offers to keep writing, and success shows an
     * ACTION dialog. imagePart is null when nothing was attached.
     */
    private fun sendCsRequest(repository: CsRepository, csRegistModelRequest: CsRegistParam, settingData : SettingData, imagePart: RequestBody?, imagePath: String) {
        repository.sendCsData(csRegistModelRequest, imagePart, imagePath, object : AdCallback{
            override fun onError(throwable: Throwable) {
                val dialog = AlertDialogFragment.createTypeDialog(LogLevel.WARN, settingData)
                    .apply {
                        // A throwable without a message shows "null" as the reason.
                        setMessage("문의가 처리 되지 않았습니다. 계속 작성 할까요?\n[사유]: ${throwable.message}")
                    }
                    .apply {
                        setActionHandleListener(object : ConfirmListener {
                            override fun onConfirm() {
                                // "취소" on the error dialogs ends the form.
                                this@apply.requireActivity().finish()
                            }
                            override fun onConfirm(flag: Boolean) {
                                // "확인" closes only the dialog and keeps the form open so
                                // writing can continue.
                                if (flag) this@apply.dismiss()
                            }
                        })
                    }
                dialog.show(this@CsFragment.childFragmentManager, "")
            }

            // Same dialog as onError, except that the reason comes from ErrorCode.message.
            override fun onFail(error: ErrorCode) {
                val dialog = AlertDialogFragment.createTypeDialog(LogLevel.WARN, settingData)
                    .apply {
                        setMessage("문의가 처리 되지 않았습니다. 계속 작성 할까요?\n[사유]: ${error.message}")
                    }
                    .apply {
                        setActionHandleListener(object : ConfirmListener {
                            override fun onConfirm() {
                                this@apply.requireActivity().finish()
                            }
                            override fun onConfirm(flag: Boolean) {
                                if (flag) this@apply.dismiss()
                            }
                        })
                    }
                dialog.show(this@CsFragment.childFragmentManager, "")
            }

            // Confirming the success dialog finishes the host activity, which ends the form.
            override fun onSuccess() {
                val dialog = AlertDialogFragment.createTypeDialog(LogLevel.ACTION, settingData)
                    .apply {
                        setMessage("문의가 정상 접수 되었습니다.")
                    }
                    .apply {
                        setActionHandleListener(object : ConfirmListener {
                            override fun onConfirm() {
                                this@apply.requireActivity().finish()
                            }
                        })
                    }
                dialog.show(this@CsFragment.childFragmentManager, "")
            }
        })
    }

    // 선택한 파일을 읽어 RequestBody로 변환하는 함수
    private fun uploadFile(fileUri: Uri, onMultipartBody: (RequestBody, String) -> Unit, onError: (ErrorCode) -> Unit) {
        // Reads the whole file into memory, so the size cap also bounds the buffer. Every
        // exception ends in onError with FUNCTION_ERROR carrying the exception message.
        try {
            // With no context there is no resolver, so the error is reported without reading
            // anything.
            val contentResolver = context?.contentResolver ?: return onError(ErrorCode.FUNCTION_ERROR)
            val fileName = getFileName(contentResolver, fileUri) ?: "unknown_file_name"

            // 파일 InputStream 열기
            val inputStream = contentResolver.openInputStream(fileUri)

            // 파일 크기 확인
            val fileDescriptor =
                contentResolver.openAssetFileDescriptor(fileUri, "r") ?: throw IOException("Unable to get file size.")
            // AssetFileDescriptor.length returns UNKNOWN_LENGTH (-1) when the provider cannot tell
            // the size, and that value passes the check below.
            val fileSize = fileDescriptor.length
            // 10 × 1024 × 1024 = 10,485,760 bytes; the L suffix makes the product a Long.
            val maxSize = 10 * 1024 * 1024L // 용량 제한 → API 호출 X

            // Over the cap the result is INVALID_SIZE, and nothing is read or sent.
            if (fileSize > maxSize) {
                onError(ErrorCode.INVALID_SIZE)
                return
            }

            // 파일을 InputStream → ByteArray 변환
            val fileBytes = inputStream?.readBytes()

            // RequestBody 생성
            val requestFile = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), fileBytes!!)

            // RequestBody와 파일명 전달
            onMultipartBody(requestFile, fileName)

        } catch (e: IllegalArgumentException) {
            // A null stream makes fileBytes null, so the !! throws a NullPointerException that
            // lands in the final Exception branch; all three branches report the same code.
            onError(ErrorCode.FUNCTION_ERROR.also { it.message = e.message.toString() })
        } catch (e: IOException) {
            onError(ErrorCode.FUNCTION_ERROR.also { it.message = e.message.toString() })
        } catch (e: Exception) {
            onError(ErrorCode.FUNCTION_ERROR.also { it.message = e.message.toString() })
        }
    }

    /**
     * Colors the submit button and fills both spinners. spinnerOne starts with any campaign titles
     * already loaded and is refreshed by the observer, while spinnerTwo uses a fixed string array.
     */
    private fun initView(formBinding: FormBinding, loadSettingData: SettingData) {

        val spinnerOne = formBinding.spinnerOne
        val spinnerTwo = formBinding.spinnerTwo

        // A var because it may be replaced by the loaded titles before the adapter is built. After
        // that, the same instance is mutated in place so adapterOne sees the changes.
        var spinnerOneDataList = mutableListOf<String>()
        val spinnerTwoDataList = this.resources.getStringArray(ResourceIds.StringArrays.csTypeList)

        formBinding.descriptionText.apply {
            val bgColor = ColorPalette.gr4_background_string
            val textColor = ColorPalette.gr4_text_sub_string
            // The button text color comes from the background/text-sub pair, and the tint comes
            // from the accent/default-box pair.
            val adjustedBgColor = ColorPalette.adjustColorByWhiteOrBlack(bgColor, textColor)
            val btnColor = ColorPalette.gr4_accent_main_string
            val defaultBoxColor = ColorPalette.gr4_default_box_string
            val adjustedBtnColor = ColorPalette.adjustColorByWhiteOrBlack(btnColor, defaultBoxColor)
            backgroundTintList = ColorStateList.valueOf(adjustedBtnColor)
            setTextColor(adjustedBgColor)
        }

        // Skipped when the view model is not initialized, leaving spinnerOne empty.
        if (this::csEnableListViewModel.isInitialized) {
            csEnableListViewModel.csEnableData.value?.map { it.adTitle }?.toMutableList()?.let {
                spinnerOneDataList = it
            }
        }

        val adapterOne = ArrayAdapter(
            requireContext(),
            ResourceIds.Layout.simpleSpinnerItem,
            spinnerOneDataList
        )
        adapterOne.setDropDownViewResource(ResourceIds.Layout.simpleDropDownItem)
        spinnerOne.adapter = adapterOne

        val adapterTwo = ArrayAdapter(
            requireContext(),
            ResourceIds.Layout.simpleSpinnerItem,
            spinnerTwoDataList
        )
        adapterTwo.setDropDownViewResource(ResourceIds.Layout.simpleDropDownItem)
        spinnerTwo.adapter = adapterTwo

        if (this::csEnableListViewModel.isInitialized) {
            // The observer is bound to the view lifecycle. It clears and refills the list behind
            // adapterOne, so a re-delivered value does not duplicate entries.
            csEnableListViewModel.csEnableData.observe(viewLifecycleOwner) { csEnableData ->
                if (csEnableData != null) {
                    val items = csEnableData.map { it.adTitle }.toMutableList()
                    spinnerOneDataList.clear()
                    spinnerOneDataList.addAll(items)
                    adapterOne.notifyDataSetChanged()
                    spinnerOne.invalidate()
                }
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // LayoutInflater를 사용하여 프래그먼트 레이아웃 인플레이트
        val view = inflater.inflate(
            ResourceIds.Layout.csFragment,
            container,
            false
        )

        // 필수 뷰가 없으면 리소스 이름과 함께 예외를 던진다
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val titleText = requireChild<GreenpTextView>(ResourceIds.Id.titleTextId)
        val nameInput = requireChild<GreenpEditText>(ResourceIds.Id.nameInputId)
        val checkBox = requireChild<CheckBox>(ResourceIds.Id.checkBoxId)
        val emailInput = requireChild<GreenpEditText>(ResourceIds.Id.emailInputId)
        val phoneInput = requireChild<GreenpEditText>(ResourceIds.Id.phoneInputId)
        val addressInput = requireChild<GreenpEditText>(ResourceIds.Id.addressInputId)
        val memoInput = requireChild<GreenpEditText>(ResourceIds.Id.memoInputId)
        // Looked up only so that a layout lacking this view fails here with its resource name.
        requireChild<GreenpTextView>(ResourceIds.Id.unusedTextId)
        val descriptionText = requireChild<GreenpTextView>(ResourceIds.Id.descriptionTextId)
        val spinnerOne = requireChild<Spinner>(ResourceIds.Id.spinnerOneId)
        val spinnerTwo = requireChild<Spinner>(ResourceIds.Id.spinnerTwoId)
        // The inflated root must itself be a ScrollView, or the cast throws. It fills both the
        // root slot and the formScroll slot of FormBinding.
        val rootScrollView = view as ScrollView

        val formBinding = FormBinding(
            rootScrollView,
            titleText,
            nameInput,
            checkBox,
            emailInput,
            phoneInput,
            addressInput,
            memoInput,
            descriptionText,
            spinnerOne,
            spinnerTwo,
            rootScrollView
        )
        EdgeInsetsHelper.checkInsetsBottomEdge(formBinding.formScroll)

        // ViewModel 초기화
        // Without a group code onCreate has already finished the activity, so the bare form is returned.
        val groupCode = arguments?.getString("ARG_GROUP_CODE") ?: return rootScrollView
        // The group's Identity supplies identity for both the campaign request and the inquiry.
        val greenpClient = GroupInstance.getInstanceByCode(groupCode)
        // Must run before initView so that its isInitialized checks see the view model.
        val csRepository = initializeViewModel(greenpClient.groupInfo)

        // Without settings or wallData the form is shown, but neither the spinners nor the buttons
        // are wired.
        greenpClient.greenpSetting?.let { greenpData ->
            greenpData.wallData?.let {
                initView(formBinding, it)

                // 입력 검증, 파일 첨부, API 요청 설정
                initAction(formBinding, greenpClient.groupInfo, it, csRepository)
            }
        }

        return rootScrollView
    }

    /** Fragment 생성 시 호출 */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception, including one from registering the picker, is logged and closes the host
        // activity.
        try {
            super.onCreate(savedInstanceState)

            // 데이터 유효성 검사
            val groupCode = arguments?.getString("ARG_GROUP_CODE")
            // A missing group code ends the activity before the picker is registered.
            if(groupCode == null) {
                requireActivity().finish()
                return
            }

            setFilePickerResult()
        } catch (e: Exception) {
            GreenpLog.d("GreenpCsFragment onCreate Error : ${e.message}")
            requireActivity().finish()
        }
    }

    /**
     * Carries the picker result, registered in onCreate, to the attachment handling built later in
     * initAction.
     */
    interface UriResultListener {
        fun onResult(result: Uri)
    }
}
