// Stand-in for the Kakao SDK (com.kakao.sdk:v2-common), not served by the registry: a client-side login error.
package com.kakao.sdk.common.model

/**
 * Only two causes exist here; the Kakao SDK's ClientErrorCause has more.
 */
enum class ClientErrorCause { Cancelled, NotSupported }

class ClientError(val reason: ClientErrorCause, message: String? = null) : RuntimeException(message)
