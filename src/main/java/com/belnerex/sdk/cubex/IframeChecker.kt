/*
 * Decides whether ad HTML contains an iframe with one substring search at construction, and
 * isIframeAd returns that cached flag. A separate pull-parser helper collects the text inside a
 * named tag.
 */
package com.belnerex.sdk.cubex

import java.io.IOException
import java.io.StringReader

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

// 광고 HTML 에 iframe 태그가 포함되어 있는지 확인한다.
class IframeChecker(private val adHtml: String) {

    private var realHeight = 0
    private var realWidth = 0
    private var isIframeHtml = false

    init {
        cx_print("XmlTagManager iframe check")
        // The search is case-sensitive, and a match anywhere in the HTML counts, including inside
        // text or attributes.
        isIframeHtml = adHtml.contains(HtmlTag.IFRAME.value)
    }

    // 지정한 태그 안의 텍스트를 추출한다.
    @Throws(IOException::class, XmlPullParserException::class)
    private fun getTagValue(tag: HtmlTag): String? {
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()
        parser.setInput(StringReader(adHtml))
        var eventType = parser.eventType
        var isTarget = false
        val tagValue = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val tagName = parser.name
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    // The tag is matched by the enum constant's name. Once isTarget is set it
                    // stays true, so text in nested tags is appended too.
                    if (tagName == tag.name) isTarget = true
                }

                XmlPullParser.TEXT -> {
                    if (isTarget) tagValue.append(parser.text)
                }

                XmlPullParser.END_TAG -> {
                    if (isTarget && tagName == tag.name) break
                }
            }
            eventType = parser.next()
        }
        // Returns null when the tag never opened, and an empty string when it opened with no text.
        return if (isTarget) tagValue.toString() else null
    }

    fun extract() {}

    fun isIframeAd() : Boolean {
        return isIframeHtml
    }



}
