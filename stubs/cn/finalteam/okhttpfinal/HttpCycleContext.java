/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

/** The screen or owner that a set of requests belongs to. */
public interface HttpCycleContext {
}
