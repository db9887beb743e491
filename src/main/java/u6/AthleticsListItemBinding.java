/*
 * Holds the nine views of one scores-and-schedules row, fixed at construction, plus the two public
 * variables a binding pass reads. inflate builds the concrete binding through DataBindingUtil from
 * the row layout. Subclasses decide how setScore and setViewModel record a change before the next
 * pass.
 */
package u6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.clicks2.AthleticsViewModel;
import app.scoreui.ScoreScheduleUi;
import com.branelor.duquoinil.R;

/**
 * Binding of athletics_list_item: one game of the scores and schedules list. Its variables are read
 * on the next binding pass; set them through setScore and setViewModel.
 */
public abstract class AthleticsListItemBinding extends ViewDataBinding {

    /**
     * In AthleticsListItemBindingImpl, assigning this field directly sets no dirty bit, so a pass
     * with no other pending bit returns without reading it.
     */
    public ScoreScheduleUi score;
    public AthleticsViewModel viewModel;

    public final TextView title;
    public final TextView matchup;
    public final TextView scoreText;
    public final TextView dateText;
    public final ImageView expandIcon;
    public final LinearLayout expandedContent;
    public final TextView scoreLines;
    public final TextView address;
    public final Button directionsButton;

    /**
     * The subclass resolves the views from its mapped bindings array, and localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected AthleticsListItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       TextView title, TextView matchup, TextView scoreText, TextView dateText,
                                       ImageView expandIcon, LinearLayout expandedContent, TextView scoreLines,
                                       TextView address, Button directionsButton) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.matchup = matchup;
        this.scoreText = scoreText;
        this.dateText = dateText;
        this.expandIcon = expandIcon;
        this.expandedContent = expandedContent;
        this.scoreLines = scoreLines;
        this.address = address;
        this.directionsButton = directionsButton;
    }

    /**
     * attachToRoot has its LayoutInflater meaning, and the returned binding is whatever
     * DataBindingUtil creates for this layout.
     */
    public static AthleticsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.athletics_list_item, root, attachToRoot);
    }

    public abstract void setScore(ScoreScheduleUi score);

    public abstract void setViewModel(AthleticsViewModel viewModel);
}
