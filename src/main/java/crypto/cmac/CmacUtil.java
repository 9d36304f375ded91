package crypto.cmac;

import java.util.Arrays;

public abstract class CmacUtil {
   // Pads a partial block with 0x80 followed by zeros.
   public static byte[] pad(byte[] input) {
      // Accepts only partial blocks of 0 to 15 bytes. For example, 3 bytes in gives those bytes,
      // then 0x80, then 12 zero bytes.
      if (input.length >= 16) {
         throw new IllegalArgumentException("x must be smaller than a block.");
      } else {
         byte[] padded = Arrays.copyOf(input, 16);
         // -128 is the byte 0x80, written directly after the input.
         padded[input.length] = -128;
         return padded;
      }
   }

   // Shifts the block left by one bit and reduces with 0x87, as used for CMAC subkeys.
   public static byte[] doubleBlock(byte[] block) {
      if (block.length != 16) {
         throw new IllegalArgumentException("value must be a block.");
      } else {
         byte[] result = new byte[16];

         for(int i = 0; i < 16; ++i) {
            // Each byte also receives the top bit of the next byte in its low bit.
            result[i] = (byte)(block[i] << 1 & 254);
            if (i < 15) {
               result[i] = (byte)(result[i] | (byte)(block[i + 1] >> 7 & 1));
            }
         }

         // block[0] >> 7 is 0 or -1, so 0x87 is XORed in only when the shifted-out top bit was
         // set.
         result[15] = (byte)(result[15] ^ (byte)(block[0] >> 7 & 135));
         return result;
      }
   }
}
