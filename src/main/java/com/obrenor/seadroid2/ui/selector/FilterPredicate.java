/*
 * A single Predicate whose test depends on kind and an operand: repo entry equality, a regex match
 * on the name, a repo-id match, or, for any other kind, a file-walk filter's verdict.
 */
package com.obrenor.seadroid2.ui.selector;

import entity.DirentEntity;
import entity.KeyEntity;
import entity.RepoEntity;
import filewalk.FileWalkFilter;
import repo.RepoEntry;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class FilterPredicate implements Predicate {
    public final int kind;

    public final Object operand;

    public FilterPredicate(int kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public final boolean test(Object argument) {
        switch (kind) {
            case 0: {
                return ((RepoEntry) argument).equals((RepoEntry) operand);
            }
            case 1: {
                var pattern = (Pattern) operand;

                // matches() needs the whole name to match, not just a substring.
                return pattern.matcher(((DirentEntity) argument).name).matches();
            }
            case 2: {
                var key = (KeyEntity) operand;

                return ((RepoEntity) argument).repoId.equals(key.repoId);
            }
        }
        final var filter = (FileWalkFilter) operand;
        // The filter gets null attributes. Any result other than CONTINUE counts as a rejection.
        return filter.accept((Path) argument, null) == FileVisitResult.CONTINUE;
    }
}
