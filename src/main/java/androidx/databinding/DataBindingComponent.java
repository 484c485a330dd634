package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: the component interface. No binding adapter here is an
 * instance method, so it has no getters.
 */
public interface DataBindingComponent {
}
