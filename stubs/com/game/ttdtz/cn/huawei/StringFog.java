// Stand-in for the class that the string-hiding build step generates. It decodes nothing:
// it gives value's bytes back as UTF-8, so the project's empty arrays give "".
package com.game.ttdtz.cn.huawei;

import java.nio.charset.StandardCharsets;

public class StringFog {
    public static String decrypt(byte[] value, byte[] key) {
        return new String(value, StandardCharsets.UTF_8);
    }
}
