/*
 * Looks up reflected constructors, fields and methods by a string key built from the class name
 * and the member name or parameter types. It makes each one accessible and keeps it, so later
 * calls with the same key skip the lookup.
 */
package com.belnerex.sdk.cubid

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object ReflectCache {
    private val methodCache = mutableMapOf<String, Method>()
    private val fieldCache = mutableMapOf<String, Field>()

    private val constructorCache = ConcurrentHashMap<String, Constructor<*>>()

    /**
     * Uses getConstructor, so only public constructors are found. Parameter type names are joined
     * with commas after the class name.
     */
    fun getConstructor(clazz: Class<*>, vararg parameterTypes: Class<*>): Constructor<*> {
        val key = "${clazz.name}#${parameterTypes.joinToString(",") { it.name }}"
        return constructorCache.getOrPut(key) {
            clazz.getConstructor(*parameterTypes).apply {
                isAccessible = true
            }
        }
    }

    fun getField(clazz: Class<*>, name: String): Field {
        val key = "${clazz.name}#$name"

        // On a miss, only fields declared on the class itself are searched, and the result is
        // stored.
        return fieldCache[key] ?: run {
                    clazz.getDeclaredField(name).apply {
                        setAccessible(true)
                    }.also { fieldCache[key] = it }
                }
    }

    fun getMethod(clazz: Class<*>, name: String, vararg params: Class<*>): Method {
        // The parameter part of the key joins each Class's toString form.
        val key = "${clazz.name}#$name(${params.joinToString()})"

        return methodCache[key] ?: run {
            clazz.getDeclaredMethod(name, *params).apply {
                isAccessible = true
            }.also { methodCache[key] = it }
        }
    }
}
