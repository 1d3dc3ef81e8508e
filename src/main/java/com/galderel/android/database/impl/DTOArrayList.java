/*
 * Keeps an ordered list of persistent DTOs together with a parallel list of their guids, so guids
 * can be compared without reading each element. Each mutating override changes the guid list at
 * the matching position and delegates the element change to the DTOList superclass. Both lists
 * stay aligned only while every change goes through these overrides.
 */
package com.galderel.android.database.impl;

import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.itf.Persistent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class keeps the guids of the DTOs that are part of the list,
 * in order to enable a quick comparison between other list of DTOs or guids.
 *
 */
public class DTOArrayList<T extends Persistent> extends DTOList<T> {

    private static final long serialVersionUID = -5945634395468779290L;

    /**
     * Entry i is the realGuid of element i, or null where set stored a null element.
     */
    private ArrayList<String> guids = new ArrayList<String>();

    /**
     * This constructor goes through add, so null arguments are dropped: new DTOArrayList(a, null,
     * b) holds two elements.
     */
    public DTOArrayList(T... in) {
        for (int i = 0; i < in.length; i++) {
            add(in[i]);
        }
    }

    public DTOArrayList(Collection<T> copy) {
        addAll(copy);
    }

    @Override
    public boolean add(T itm) {
        // A null item is rejected and false is returned, so no guid is recorded for it.
        boolean result = false;
        if (itm != null) {
            guids.add(itm.realGuid());
            result = super.add(itm);
        }
        return result;
    }

    @Override
    public void add(int location, T itm) {
        super.add(location, itm);
        guids.add(location, itm.realGuid());
    }

    @Override
    public boolean addAll(Collection<? extends T> itms) {
        for (T itm : itms) {
            guids.add(itm.realGuid());
        }
        return super.addAll(itms);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> itms) {
        // Guids are inserted at consecutive positions starting at location, matching where the
        // superclass places the elements: inserting {x, y} at 1 into [a, b] gives guids [a, x, y,
        // b].
        int loc = location;
        for (Iterator<? extends T> it = itms.iterator(); it.hasNext(); ) {
            Persistent p = it.next();
            guids.add(loc++, p.realGuid());
        }
        return super.addAll(location, itms);
    }

    @Override
    public void clear() {
        guids.clear();
        super.clear();
    }

    @Override
    public T remove(int location) {
        guids.remove(location);
        return super.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        // The argument is cast to Persistent before the superclass removal runs, and the first
        // equal guid is removed.
        guids.remove(((Persistent) object).realGuid());
        return super.remove(object);
    }

    @Override
    public T set(int location, T itm) {
        guids.set(location, (itm != null) ? itm.realGuid() : null);
        return super.set(location, itm);
    }

    @Override
    public ArrayList<String> realGuids() {
        // This returns the live guid list rather than a copy, so a caller that changes it breaks
        // the alignment with the elements.
        return guids;
    }

    @Override
    public void release() {
        // Only the elements are cleared; the guid list keeps its entries.
        super.clear();
    }

    @Override
    public DTOList<T> createCopy() {
        // The copy gets its own guid list, rebuilt by addAll from the elements toJavaList returns;
        // a null result gives an empty copy.
        List<T> list = toJavaList(this);
        DTOArrayList<T> al = new DTOArrayList<T>();
        if (list != null) {
            al.addAll(list);
        }
        return al;
    }

}
