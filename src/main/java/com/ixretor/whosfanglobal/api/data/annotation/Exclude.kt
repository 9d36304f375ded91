/*
 * Field marker annotation kept at runtime so reflection can find it.
 */
package com.ixretor.whosfanglobal.api.data.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
