/*
 * Typesets a single Paragraph through a ParagraphTypesetter engine, using the break strategy from
 * the paragraph's document options. typesetParagraph wraps the paragraph and index in a pooled
 * ParagraphJob, runs performTypeset and turns any thrown failure into false. performTypeset in
 * turn converts a false from the engine into a RuntimeException, so the engine's failures reach
 * typesetParagraph as exceptions.
 */
package layout.typeset;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;

import util.ObjectPool;
import util.Recyclable;
import app.text.ParagraphTypesetter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Typesetter {

    private final ParagraphTypesetter engine = new ParagraphTypesetter();

    public Typesetter() {
    }

    /**
     * Returns false without touching the engine when the paragraph reports itself invalid, and
     * also when anything in performTypeset throws, including the exceptions raised for an engine
     * failure.
     */
    public boolean typesetParagraph(@NonNull Paragraph paragraph, int index) {
        if (!paragraph.isValid()) {
            return false;
        }
        final ParagraphJob job = ParagraphJob.obtain(paragraph, index);
        try {
            performTypeset(job);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public void performTypeset(ParagraphJob job) {
        Paragraph paragraph = job.paragraph;
        BreakStrategy breakStrategy = paragraph.getDocument().getOptions().getBreakStrategy();
        if (job.isDesire) {
            // With isDesire set, the engine lays the paragraph out with no width argument;
            // otherwise job.index is passed as the third argument to typesetWithWidth.
            if (!engine.typeset(paragraph, breakStrategy)) {
                throw new RuntimeException("desire failed");
            }
        } else {
            if (!engine.typesetWithWidth(paragraph, breakStrategy, job.index)) {
                throw new RuntimeException("typeset failed");
            }
        }
    }

    public static class ParagraphJob extends Recyclable {

        private static final ObjectPool<ParagraphJob> pool = new ObjectPool<>(32);

        private ParagraphJob() {
        }

        public static ParagraphJob obtain(@NonNull Paragraph paragraph, @IntRange int index) {
            ParagraphJob model = pool.obtain();
            if (model == null) {
                model = new ParagraphJob();
            }
            model.paragraph = paragraph;
            model.index = index;
            // isDesire is cleared explicitly because obtain may hand back a recycled job.
            model.isDesire = false;
            model.prepare();
            return model;
        }

        private Paragraph paragraph;
        private int index;
        private boolean isDesire;

        @Override
        protected void reset() {
            paragraph = null;
            index = 0;
            isDesire = false;
            pool.recycle(this);
        }
    }
}
