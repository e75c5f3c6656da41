// Stands in for androidx.databinding.DataBindingComponent of the databinding-runtime AAR (not on Maven Central).
// The generated interface would list the app's instance binding adapters; the app has none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
