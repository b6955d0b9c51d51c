// Stands in for the androidx.databinding runtime (not served): the app's binding component type.
package androidx.databinding;

public interface DataBindingComponent {
}
