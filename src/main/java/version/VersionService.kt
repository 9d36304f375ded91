/*
 * Version checks for the splash screen, delegated to the located version API.
 */
package version

import com.ixretor.whosfanglobal.api.apiv3.version.IxretorVesrionCheck
import network.ServiceLocator

/** The version checks the splash runs. */
class VersionService {
    /**
     * A getter, not a stored field, so the service is looked up again on every call.
     */
    private val api: IxretorVesrionCheck get() = ServiceLocator.getService(IxretorVesrionCheck::class.java)

    suspend fun getVersion() = api.getGoogleVersion()
    suspend fun getWebVersion() = api.getWebVersion()
}
