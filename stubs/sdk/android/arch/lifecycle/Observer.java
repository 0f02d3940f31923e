// Stand-in for the Architecture Components Observer that support library 28 uses.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
