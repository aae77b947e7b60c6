package com.lorverio.launcher.marshmallow.core;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 24;

    public static final String BUILD_TYPE;
static {
    // XOR-decode the embedded values, stored as length-prefixed chunks
    final String[] decoded = new String[3];
    final String encoded = (""
    );
    final int encodedLength = encoded.length();
    int position = -1;
    char chunkLength = (char)(0x11);
    int index = 0;
    while (true) {
        int start = position + 1;
        final char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
        int charCount = chars.length;
        for(int i= 0; charCount> i; i ++){
            char ch = chars[i];
            chars[i]=(char)(ch^(0==i%7?0x63:(1==i%7?0x75:(2==i%7?0x3e:(3==i%7?0x4b:(4==i%7?0x26:(5==i%7?0x5d:0x6e)))))));
        }
        decoded[index++] = new String(chars).intern();
        position = chunkLength + start;
        if (position >= encodedLength) {
            BUILD_TYPE = decoded[1];
            APPLICATION_ID = decoded[0];
            VERSION_NAME = decoded[2];
            break;
        }
        chunkLength = encoded.charAt(position);
    }
}

public static final String APPLICATION_ID;

public static final String VERSION_NAME;
}
