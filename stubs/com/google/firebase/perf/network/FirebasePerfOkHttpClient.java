// Stand-in for Firebase Performance's FirebasePerfOkHttpClient (not served by Maven Central): the
// bytecode plugin's wrapper, here only executing the call.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
