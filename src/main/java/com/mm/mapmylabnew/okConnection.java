/*
 * Listener for OkHttpConnectionClassTwo results, each tagged with the caller's request code.
 */
package com.mm.mapmylabnew;

import com.squareup.okhttp.Response;

public interface okConnection {


    void onResponse(Response response, int requestcode);

    void onFailure(String errormessage, int requestcode);
}
