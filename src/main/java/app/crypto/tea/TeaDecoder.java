package app.crypto.tea;

public final class TeaDecoder {

    /**
     * Decrypts a two-char block in place using a TEA-style round function
     * over 16-bit words with the given four key parts.
     */
    public static void decipher(char[] block, char key0, char key1, char key2, char key3) {
        // The sum starts where sixteen rounds of the 40503 step leave it, so the loop walks the
        // rounds backwards; it wraps modulo 65536.
        char sum = '\uE370';
        for(int i = 0; i < 16; i++) {
            block[1] -= (block[0] + sum ^ (block[0] << 4) + key2) ^ (block[0] >>> 5) + key3;
            block[0] -= (block[1] + sum ^ (block[1] << 4) + key0) ^ (block[1] >>> 5) + key1;
            sum -= 40503;
        }
    }
}
