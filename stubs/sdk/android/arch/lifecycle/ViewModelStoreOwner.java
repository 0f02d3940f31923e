// Stand-in for the Architecture Components ViewModelStoreOwner that support library 28 implements.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
