/*
 * JUnit checks of the CMAC helpers on fixed vectors. doubleBlock derives the subkeys and pad fills
 * a last partial block. doubleBlock is applied twice, with K1 fed back in to get K2.
 */
package crypto.cmac

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CmacUtilTest {
    /**
     * Parses hex two characters at a time. toInt(16) then toByte turns values above 0x7f into
     * negative bytes.
     */
    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun derivesTheRfc4493SubkeysFromL() {
        // RFC 4493 §4: L = AES-128(K, 0^128) for K = 2b7e1516..., then K1 = dbl(L) (top bit clear,
        // plain shift) and K2 = dbl(K1) (top bit set, reduced with 0x87).
        val k1 = CmacUtil.doubleBlock(hex("7df76b0c1ab899b33e42f047b91b546f"))
        assertArrayEquals(hex("fbeed618357133667c85e08f7236a8de"), k1)
        assertArrayEquals(hex("f7ddac306ae266ccf90bc11ee46d513b"), CmacUtil.doubleBlock(k1))
    }

    @Test
    fun padsPartialBlocksAndRefusesWholeOnes() {
        // Three input bytes get one 0x80 marker and twelve zero bytes, for 16 in all.
        assertArrayEquals(hex("010203" + "80" + "00".repeat(12)), CmacUtil.pad(hex("010203")))
        assertArrayEquals(hex("80" + "00".repeat(15)), CmacUtil.pad(ByteArray(0)))
        // A full 16-byte block is rejected by pad, and a 15-byte block is rejected by doubleBlock,
        // both with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { CmacUtil.pad(ByteArray(16)) }
        assertThrows(IllegalArgumentException::class.java) { CmacUtil.doubleBlock(ByteArray(15)) }
    }
}
