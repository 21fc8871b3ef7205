package dortalia.astdts.cert;

import java.nio.charset.StandardCharsets;

// Turns TLV values into text.
public class TlvValueDecoder {

    // Upper-case hex, two digits a byte
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Formatter adds 256 to a negative byte, so -1 prints as FF.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    // The bytes as ASCII text
    public static String toText(byte[] data) {
        // Bytes above 0x7F become U+FFFD.
        return new String(data, StandardCharsets.US_ASCII);
    }
}
