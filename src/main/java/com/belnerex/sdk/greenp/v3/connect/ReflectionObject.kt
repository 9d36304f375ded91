/*
 * Wraps a class and creates an instance of it reflectively at construction, then reads or writes
 * its fields and invokes its methods by name. The constructor picks a creation path from ObjType:
 * a declared constructor, an inner class built on a freshly created outer object, or an enum
 * constant found by name. Field and method calls then target the stored obj. If creation fails,
 * obj stays null and instance-member calls either throw or log and return null. ParamAction
 * supplies type and value arrays that must line up one-to-one.
 */
package com.belnerex.sdk.greenp.v3.connect

import android.view.View
import com.belnerex.sdk.greenp.v3.GreenpLog
import java.lang.reflect.Field

class ReflectionObject<T> {

    private val clazz: Class<T>
    private val type: ObjType
    private val param: ParamAction?
    private val outerParam: ParamAction?
    private var obj: Any? = null
    /**
     * Set by setMethodCallback; the private on* helpers forward to it and do nothing while it is
     * null.
     */
    private var resultListener: ResultCallback? = null

    constructor(clazz: Class<T>, type: ObjType, param: ParamAction? = null, outerParam: ParamAction? = null) {
        this.clazz = clazz
        this.type = type
        this.param = param
        this.outerParam = outerParam

        when (type) {
            ObjType.STATE_INSTANCE_STANDARD -> {
                // fire Standard Type Object
                try {
                    if (param != null) {
                        // getDeclaredConstructor needs the exact parameter types. A mismatch, or
                        // an exception from the constructor itself, is caught below and leaves obj
                        // null.
                        val constructor = clazz.getDeclaredConstructor(*param.type)
                        obj = constructor.newInstance(*param.value)
                    } else {
                        val constructor = clazz.getDeclaredConstructor()
                        obj = constructor.newInstance()
                    }
                } catch (e: Exception) {
                    GreenpLog.e("reflection unReady! : ${e.message}")
                }
            }

            ObjType.STATE_INSTANCE_INNER -> {
                // fire Inner Type Object
                try {
                    // A non-static inner class constructor takes the outer instance as a hidden
                    // first parameter. The outer object is therefore built first and put in front
                    // of both the types and the values.
                    val outer = clazz.enclosingClass
                    // Without outerParam nothing is created and obj remains null.
                    if (outerParam != null) {
                        val outerConstruct = outer.getDeclaredConstructor(*outerParam.type)
                        val outerObject = outerConstruct.newInstance(*outerParam.value)

                        obj = if (param != null) {
                            val constructor = clazz.getDeclaredConstructor(outer, *param.type)
                            constructor.newInstance(outerObject, *param.value)
                        } else {
                            val constructor = clazz.getDeclaredConstructor(outer)
                            constructor.newInstance(outerObject)
                        }
                    }
                } catch (e: Exception) {
                    GreenpLog.e("reflection unReady! : ${e.message}")
                }
            }
            else -> {
                // example for enum etc..
            }
        }
    }

    constructor(clazz: Class<T>, type: ObjType, enumName: String) {
        this.clazz = clazz
        this.type = type
        this.param = null
        this.outerParam = null

        when (type) {
            ObjType.STATE_ENUM_STANDARD -> {
                try {
                    // enumConstants is null for a non-enum class, so find throws and the exception
                    // is caught. An unknown name makes find return null.
                    obj = clazz.enumConstants.find {
                        (it as Enum<*>).name == enumName
                    }
                } catch (e: Exception) {
                    GreenpLog.e("Enum Reflection instance Error : ${e.printStackTrace()}")
                }
            }
            else -> {
            }
        }
    }

    fun getInstance(): Any? {
        return obj
    }

    /**
     * There is no try here, so a missing field throws to the caller. Only fields declared directly
     * on clazz are found, not inherited ones.
     */
    fun getFieldValue(fieldName: String): Any? {
        val field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(obj)
    }

    /**
     * Returns the Field on success so it can be passed to the Field-based overloads; any failure
     * is logged and null is returned.
     */
    fun updateFieldValue(field: String, value: Any): Field? {
        try {
            val foundField = clazz.getDeclaredField(field)
            foundField.isAccessible = true
            foundField.set(obj, value)

            return foundField
        } catch (e: Exception) {
            GreenpLog.e("filed changed value error! : ${e.message}")
        }

        return null
    }

    fun getFieldValue(field: Field): Any? {
        field.isAccessible = true
        return field.get(obj)
    }

    fun updateFieldValue(field: Field, value: Any): Field? {
        try {
            field.isAccessible = true
            // The target is null, so this succeeds only for static fields; for an instance field
            // the exception is logged and null is returned.
            field.set(null, value)

            return field
        } catch (e: Exception) {
            GreenpLog.e("filed changed value error! : ${e.message}")
        }

        return null
    }

    fun getClassName(): String {
        return this.clazz.simpleName
    }

    fun getFullPath(): String {
        return this.clazz.name
    }

    fun getPackage(): String {
        // Returns an empty string when the class has no package.
        return this.clazz.`package`?.name ?: ""
    }

    fun invokeMethod(methodName: String, param: ParamAction? = null): Any? {

        try {
            if (param != null) {
                // getDeclaredMethod matches by name and exact parameter types on clazz itself,
                // ignoring inherited methods; isAccessible allows private ones to be called.
                val method = this.clazz.getDeclaredMethod(methodName, *param.type)
                method.isAccessible = true
                // Returns the method's result, which is null for a void method.
                return method.invoke(this.getInstance(), *param.value)
            } else {
                val method = this.clazz.getDeclaredMethod(methodName)
                method.isAccessible = true
                return method.invoke(this.getInstance())
            }


        } catch (e: Exception) {
            // Any failure, including an exception thrown inside the invoked method, is logged and
            // returns null. A caller cannot tell this apart from a null result.
            GreenpLog.e("invoke method $methodName error! : ${e.message}")
            e.printStackTrace()
            return null
        }
    }

    fun setMethodCallback(listener: ResultCallback) {
        resultListener = listener
    }

    private fun onReceive(view: View) {
        resultListener?.onSuccess(view)
    }

    private fun onSuccess() {
        resultListener?.onSuccess()
    }

    private fun onFailed(msg: String) {
        resultListener?.onFailed(msg)
    }

    private fun onClose() {
        resultListener?.onClose()
    }

    private fun onComplete() {
        resultListener?.onComplete()
    }

    companion object {
        /**
         * Returns null instead of throwing when no class with that name can be loaded.
         */
        fun getClazz(name: String): Class<*>? {
            return try {
                Class.forName(name)
            } catch (e: Exception) {
                GreenpLog.e("reflection class ${e.message}")
                null
            }
        }
    }
}
