package android.databinding;

/**
 * Written by hand for this project in place of the class the data binding compiler would
 * generate (no binding compiler runs here). The app declares no binding adapters, so the
 * component has nothing to offer; the data binding library only needs the type.
 */
public interface DataBindingComponent {
}
