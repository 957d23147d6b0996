/*
 * Abstract base mixing iterator bookkeeping over a TagCollection with helpers that read shorts
 * from a ByteBuffer and write view tags. The same fields take different roles per method:
 * collection is a TagCollection, a ByteBuffer or a Class; lastReturned is a removal index, a
 * buffer base or an SDK threshold; expectedModCount is a mod count or a read limit. Subclasses
 * supply readTag, writeTag and equalTags.
 */
package view.tags;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.q_2;

import app.collections.TagCollection;
import app.support.ObjectPool;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import r0.a_2;
import r0.b_2;
import r0.r0_2;

public abstract class ViewTagIterator {
  public Object collection;
  public int lastReturned;
  public int expectedModCount;
  public int index;

  public ViewTagIterator() {
    // The no-argument constructor creates the shared ObjectPool with size 8 when none exists yet;
    // the int constructor skips this.
    if (ObjectPool.instance == null) {
      ObjectPool.instance = new ObjectPool(8);
    }
  }

  /**
   * Reads a short from the backing buffer at the given offset.
   * @param offset the offset to read; 0 is returned when it is not below the limit.
   */
  public int readShort(int offset) {
    // Offsets at or above expectedModCount read as 0; otherwise the short comes from position
    // lastReturned + offset, so a base of 8 and an offset of 4 reads position 12.
    return offset <
        expectedModCount ?
      ((ByteBuffer) collection).getShort(lastReturned + offset) :
        0;
  }

  public void checkForComodification() {
    if (((TagCollection)collection).modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }

  public void skipInvalidIndices() {
    // Negative keys mark slots to skip, so index stops at the next non-negative key or at size.
    while (this.index < ((TagCollection) collection).size &&
        ((TagCollection) collection).keys[this.index] < 0) {
      this.index++;
    }
  }
  
  public abstract boolean equalTags(Object oldTag, Object value);

  public abstract Object readTag(View view);

  public abstract void writeTag(View view, Object value);

  public void setTagAndDelegate(View view, Object value) {
    // On SDK levels at or above lastReturned the subclass writes the tag itself and nothing else
    // happens.
    if (Build.VERSION.SDK_INT >= lastReturned) {
      writeTag(view, value);
      return;
    }
    Object tag;
    if (Build.VERSION.SDK_INT >= lastReturned) {
      tag = readTag(view);
    } else {
      // Below that level the old tag is read from the view's tag slot at index and ignored unless
      // it is an instance of the Class held in collection.
      tag = view.getTag(index);
      if (!((Class<?>)this.collection).isInstance(tag)) {
        tag = null;
      }
    }
    // The delegate, setTag and r0_2.h steps run only when equalTags returns true for the old tag
    // and the new value.
    if (equalTags(tag, value)) {
      View.AccessibilityDelegate platformDelegate = r0_2.d(view);

      b_2 delegate = platformDelegate == null ? null :
          platformDelegate instanceof a_2 ?
          ((a_2) platformDelegate).a :
          new b_2(platformDelegate);
      r0_2.m(view, delegate == null ? new b_2() : delegate);
      view.setTag(index, value);
      r0_2.h(view, this.expectedModCount);
    }
  }

  public boolean hasNext() {
    return index < ((TagCollection) collection).size;
  }
  
  public void remove() {
    @SuppressWarnings("rawtypes")
    TagCollection map = (TagCollection) collection;
    checkForComodification();
    // Removal needs a prior next(); afterwards lastReturned is -1 so a second remove is refused,
    // and expectedModCount is resynced so this iterator's own change does not trip
    // checkForComodification.
    if (lastReturned != -1) {
      map.checkForComodification();
      map.removeAt(lastReturned);
      lastReturned = -1;
      expectedModCount = map.modCount;
    } else {
      q_2.d(
          "Call next() before removing element from the iterator.");
    }
  }

  public ViewTagIterator(int ignored) {
  }
}
