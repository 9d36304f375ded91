/*
 * Declares two constants, FOOTER and NORMAL, that carry no data or methods.
 */
package com.ixretor.whosfanglobal.hanteochart.enums

enum class TermChartViewEnum {
    FOOTER,
    NORMAL
}
