/*
 * Pairs the parameter types with the argument values for a reflective constructor or method call;
 * call both setters before reading type or value, or lateinit throws.
 */
package com.belnerex.sdk.greenp.v3.connect

class ParamAction {
    private lateinit var _classTypes: Array<out Class<*>>
    private lateinit var _classValues: Array<out Any?>

    fun setType(vararg classTypes: Class<*>): ParamAction {
        _classTypes = classTypes
        return this
    }

    fun setValue(vararg classValue: Any?): ParamAction {
        _classValues = classValue
        return this
    }

    val type: Array<out Class<*>>
        get() = _classTypes

    val value: Array<out Any?>
        get() = _classValues
}
