// Stand-in for the Architecture Components ViewModelProvider that support library 28 uses: creates with the factory and caches in the store.
package android.arch.lifecycle;

public class ViewModelProvider {

    private static final String DEFAULT_KEY = "android.arch.lifecycle.ViewModelProvider.DefaultKey";

    public interface Factory {

        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // The key uses getName, so local and anonymous classes work here; the library throws for
        // them, as they have no canonical name.
        String key = DEFAULT_KEY + ":" + modelClass.getName();
        ViewModel viewModel = store.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
