// Stand-in for the menu item click listener.
package m;

import android.view.MenuItem;

public interface e3_2 extends MenuItem.OnMenuItemClickListener {
}
