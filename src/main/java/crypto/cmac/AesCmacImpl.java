/*
 * AES-CMAC authenticator that refuses to be constructed when Tink is restricted to FIPS-only
 * algorithms. Otherwise its constructor just keeps the given CmacKey.
 */
package crypto.cmac;

import primitive.CmacKey;
import primitive.MessageAuthenticator;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import java.security.GeneralSecurityException;

public final class AesCmacImpl implements MessageAuthenticator {
   private static final TinkFipsUtil.AlgorithmFipsCompatibility fipsCompatibility;
   private final CmacKey cmac;

   public AesCmacImpl(CmacKey key) throws GeneralSecurityException {
      // The compatibility is fixed to ALGORITHM_NOT_FIPS, so this check passes only when FIPS-only
      // mode is off.
      if (fipsCompatibility.isCompatible()) {
         this.cmac = key;
      } else {
         throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
      }
   }

   static {
      fipsCompatibility = TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
   }
}
