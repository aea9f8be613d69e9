/* Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by any registry): only the members this app calls. */
package com.lzy.okgo.adapter;

/** Turns a not-yet-run call into what getCall returns. */
public interface CallAdapter<E> {
    <T> E adapt(Call<T> call);
}
