// Stand-in for the Architecture Components ViewModel that support library 28 uses: onCleared is called when its store is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
