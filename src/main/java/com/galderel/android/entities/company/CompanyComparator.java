/*
 * Orders companies by name, ignoring case through StringExtensions.toLowerCase, and places null
 * companies before any non-null one. Sorting goes through the single shared INSTANCE.
 */
package com.galderel.android.entities.company;

import com.galderel.extensions.StringExtensions;

import java.util.Comparator;

final class CompanyComparator implements Comparator<Company> {

    static final CompanyComparator INSTANCE = new CompanyComparator();

    @Override
    public int compare(Company companyA, Company companyB) {
        // Examples: (null, company) gives -1 and (company, null) gives 1. The names Beta and alpha
        // are compared as beta and alpha, so alpha sorts first.
        if (companyA == null && companyB == null) {
            return 0;
        }
        if (companyA == null) {
            return -1;
        }
        if (companyB == null) {
            return 1;
        }
        String companyAName = companyA.getName();
        String companyBName = companyB.getName();
        final String lowerA = StringExtensions.toLowerCase(companyAName, true);
        final String lowerB = StringExtensions.toLowerCase(companyBName, true);
        return lowerA.compareTo(lowerB);
    }
}
