package androidx.databinding;

/**
 * The component type the binding compiler generates for the app. The app's layouts use no
 * instance binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
