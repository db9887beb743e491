/*
 * Fills a row from a ScoreScheduleUi whenever executeBindings runs. Each setter ORs a bit into
 * dirtyFlags and requests a rebind. The pass takes and clears the flags under the object lock,
 * then rewrites every view from the current score, whichever bit was set. The visibility of the
 * matchup, score, score lines, address and directions button follows whether their data is
 * present. The selected flag drives the title's line limit, the detail block and the arrow.
 */
package u6;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.athletics2.AthleticScoreClickListener;
import app.base3.ViewBindingAdapters;
import app.clicks2.AthleticsViewModel;
import app.scoreui.ScoreLineUi;
import app.scoreui.ScoreScheduleUi;
import com.branelor.duquoinil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dirty bits: 0x1 the score changed, 0x2 the view model changed, 0x4 the first full pass. An opened
 * game (score.selected) shows its whole title and its details, its arrow turned over. The
 * directions button hands the game to the view model to navigate to (click 1).
 */
public class AthleticsListItemBindingImpl extends AthleticsListItemBinding implements AthleticScoreClickListener.Owner {
    /**
     * Each view id maps to its slot in the 10-entry array that mapBindings fills, and slots 1 to 9
     * match the constructor's casts.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.matchup, 2);
        VIEW_IDS.put(R.id.score_text, 3);
        VIEW_IDS.put(R.id.date_text, 4);
        VIEW_IDS.put(R.id.expand_icon, 5);
        VIEW_IDS.put(R.id.expanded_content, 6);
        VIEW_IDS.put(R.id.score_lines, 7);
        VIEW_IDS.put(R.id.address, 8);
        VIEW_IDS.put(R.id.directions_button, 9);
    }

    /**
     * The listener is built once per binding, so setting it again on every pass creates no new
     * object.
     */
    private final View.OnClickListener navigateCallback = new AthleticScoreClickListener(this, 1);

    /**
     * The flags start at -1, with every bit set, so the first pass runs.
     */
    private long dirtyFlags = -1L;

    public AthleticsListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private AthleticsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4],
                (ImageView) bindings[5], (LinearLayout) bindings[6], (TextView) bindings[7],
                (TextView) bindings[8], (Button) bindings[9]);
        root.setTag(null);
        setRootTag(root);
        // invalidateAll ORs 0x7 into the flags, which are already all set, and requests the first
        // pass.
        invalidateAll();
    }

    @Override
    public void setScore(ScoreScheduleUi score) {
        this.score = score;
        markDirty(0x1L);
    }

    @Override
    public void setViewModel(AthleticsViewModel viewModel) {
        this.viewModel = viewModel;
        markDirty(0x2L);
    }

    /**
     * The lock keeps this OR from interleaving with executeBindings taking and clearing the flags.
     * requestRebind is called outside the lock.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so setting a variable by id changes nothing and only the
        // typed setters mark work.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // A pass with no dirty bits does nothing, for example a second executePendingBindings with
        // no setter call in between.
        if (flags == 0L) {
            return;
        }
        ScoreScheduleUi game = score;
        // A null score leaves every text null and every optional view hidden, caps the title at
        // two lines and keeps the arrow at 0 degrees.
        boolean expanded = game != null && game.selected;
        title.setText(game != null ? game.getTitle() : null);
        boolean versus = game != null && game.isVersus();
        // For example, away "Tigers" and home "Lions" give "Tigers", the versus string and
        // "Lions", separated by spaces. A game that is not versus gets null text.
        matchup.setText(versus
                ? game.getAwayTeam() + " " + getRoot().getContext().getString(R.string.versus) + " " + game.getHomeTeam()
                : null);
        ViewBindingAdapters.setVisibleIf(matchup, versus);
        // Both scores must be non-empty, so an away score of "3" with an empty home score hides
        // the score text.
        boolean scored = game != null && !TextUtils.isEmpty(game.getAwayScore()) && !TextUtils.isEmpty(game.getHomeScore());
        scoreText.setText(scored ? game.getAwayScore() + " - " + game.getHomeScore() : null);
        ViewBindingAdapters.setVisibleIf(scoreText, scored);
        // An empty date or time is dropped before joining, so a date with no time shows just the
        // date with no trailing space, and both empty give "".
        dateText.setText(game != null ? TextUtils.join(" ", nonEmpty(game.getFormattedDate(), game.getTime())) : null);
        List<String> lines = new ArrayList<>();
        if (game != null) {
            for (ScoreLineUi line : game.getScoreLines()) {
                lines.add(line.getText());
            }
        }
        // Each score line becomes one newline-separated line. With no score lines the text is ""
        // and the view is hidden.
        scoreLines.setText(TextUtils.join("\n", lines));
        ViewBindingAdapters.setVisibleIf(scoreLines, !lines.isEmpty());
        address.setText(game != null ? game.getAddress() : null);
        ViewBindingAdapters.setVisibleIf(address, game != null && !TextUtils.isEmpty(game.getAddress()));
        ViewBindingAdapters.setVisibleIf(directionsButton,
                game != null && !TextUtils.isEmpty(game.getLatitude()) && !TextUtils.isEmpty(game.getLongitude()));
        directionsButton.setOnClickListener(navigateCallback);
        // A collapsed title is capped at two lines, and an opened one shows every line.
        title.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        ViewBindingAdapters.setVisibleIf(expandedContent, expanded);
        // A turn of 180 degrees points the arrow the other way while the details are open.
        expandIcon.setRotation(expanded ? 180f : 0f);
    }

    /**
     * Keeps the given texts in order, dropping any that are null or empty.
     */
    private static List<String> nonEmpty(String... texts) {
        List<String> kept = new ArrayList<>();
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                kept.add(text);
            }
        }
        return kept;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // 0x7 sets all three bits, and because markDirty ORs them, bits already pending stay set.
        markDirty(0x7L);
    }
}
