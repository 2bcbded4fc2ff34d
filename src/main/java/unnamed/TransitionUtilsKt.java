/*
 * Adds each transition from any Iterable to a TransitionSet, in the order the iterator returns
 * them.
 */
package unnamed;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.Iterator;

public final class TransitionUtilsKt {
  public static final void addTransitions(TransitionSet transitionSet, Iterable<? extends Transition> transitions) {
    for(Iterator<? extends Transition> iterator = transitions.iterator(); iterator.hasNext(); ){
      transitionSet.addTransition( iterator.next() );
    }
  }
}
