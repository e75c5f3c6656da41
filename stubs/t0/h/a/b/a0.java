// Stand-in for t0.h.a.b.a0, an obfuscated library type that the analytics SDK's vendored code names
// only as a type (the library could not be identified).
package t0.h.a.b;

public class a0<T> {
}
