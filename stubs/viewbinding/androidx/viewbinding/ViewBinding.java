// Stand-in for androidx.viewbinding, which no registry here serves: the one member that the
// project's binding classes use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
