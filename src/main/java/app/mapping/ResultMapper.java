/*
 * Mapping function whose behaviour is chosen by kind; each branch wraps its result in
 * RxSingle.just.
 */
package app.mapping;

import app.function.MapFunction;
import app.model.DirentRef;
import app.model.RepoEntity;
import app.rx.RxSingle;
import app.util.CollectionUtils;

import java.util.List;

public final class ResultMapper implements MapFunction {
    public final int kind;
    public final RepoEntity source;

    public ResultMapper(RepoEntity source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(Object object) {
        // Kind 0 expects a list of DirentRef and yields its first element, or a new DirentRef
        // built from source's repoId and "r" when CollectionUtils.isNotEmpty is false. Every other
        // kind ignores the input and yields source.
        switch (kind) {
            case 0:
                List<DirentRef> x = (List<DirentRef>) object;
                return RxSingle.just(
                        CollectionUtils.isNotEmpty(x) ?
                                x.get(0) :
                                new DirentRef(source.repoId, "r")
                );
            default:
                return RxSingle.just(source);
        }
    }
}
