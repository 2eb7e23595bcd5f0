// Stand-in for Realm's RealmResults: the objects that a query found (see README, stubs/).
package io.realm;

import java.util.ArrayList;

/**
 * A plain mutable list here, unlike Realm's live, auto-updating results.
 */
public class RealmResults<E> extends ArrayList<E> {
}
