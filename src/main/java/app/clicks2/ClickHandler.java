/*
 * Routes click events from several screens (athletics scores, event feed items, form sections,
 * form submission, answer options, message-thread recipient chips and sent messages) through one
 * listener class. Each constructor stores a type code and three objects. onClick switches on that
 * code and casts the objects back to the types that constructor accepted. Most cases toggle view
 * state in place, while the form, recipient and message cases push new values into a view model's
 * state and may launch coroutines in its scope.
 */
package app.clicks2;

import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base3.Event;
import app.databinding.MessageThreadHeaderBinding;
import feed.FeedItem;
import app.events.ui.EventsAdapter;
import app.formanswers.FormAnswer;
import app.forms.Form;
import forms.FormsDependencies;
import forms.FormsSubmitResource;
import app.formsui.FormsBuilder;
import u7.FormsViewModel;
import app.formsui.SubmitFormSuspend;
import app.messages.model.MessageUI;
import app.messages.model.RecipientUI;
import app.messages.ui.FindChatThreadSuspend;
import app.messaging.adapters.MessageThreadAdapter;
import app.messaging.adapters.SentTimestampHider;
import app.questions.model.AnswerOption;
import app.questions.ui.MultipleSelectionAdapter;
import app.api.provider.Resource;
import app.scoreui.ScoreScheduleUi;

import androidx.lifecycle.ViewModelKt;

import com.branelor.media.forms.ui.FormsFragment;
import com.branelor.rooms.message_thread.ui.MessageThreadFragment;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import com.google.gson.internal.LinkedTreeMap;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chosen by the constructor (0 to 7) and read only by onClick to pick a branch; code 7 falls
     * to the default branch.
     */
    public final int type;
    /**
     * The three stored objects have no fixed roles: their meaning and runtime type depend on type,
     * and onClick casts them back in the same order that constructor received them.
     */
    public final Object owner;
    public final Object subject;
    public final Object target;

    /**
     * Code 0: expands or collapses an athletics score row.
     */
    public ClickHandler(AthleticsAdapter athleticsAdapter, ScoreScheduleUi scoreScheduleUi, AthleticsAdapter.AthleticViewHolder athleticViewHolder) {
        this.type = 0;
        this.owner = athleticsAdapter;
        this.subject = scoreScheduleUi;
        this.target = athleticViewHolder;
    }

    /**
     * Code 1: expands or collapses an event feed row.
     */
    public ClickHandler(EventsAdapter eventsAdapter, FeedItem feedItem, EventsAdapter.EventViewHolder eventViewHolder) {
        this.type = 1;
        this.owner = eventsAdapter;
        this.subject = feedItem;
        this.target = eventViewHolder;
    }

    /**
     * Code 2: shows or hides a form section's checkbox container and flips its expand icon.
     */
    public ClickHandler(FormsBuilder formsBuilder, LinearLayout linearLayout, ImageView imageView) {
        this.type = 2;
        this.owner = formsBuilder;
        this.subject = linearLayout;
        this.target = imageView;
    }

    /**
     * Code 3: collects the builder's answers and submits them to the form's URL.
     */
    public ClickHandler(FormsFragment formsFragment, FormsBuilder formsBuilder, Form form) {
        this.type = 3;
        this.owner = formsFragment;
        this.subject = formsBuilder;
        this.target = form;
    }

    /**
     * Codes 4 and 5 share the same logic and differ only in the view-holder type they carry.
     */
    public ClickHandler(MultipleSelectionAdapter multipleSelectionAdapter, AnswerOption answerOption, MultipleSelectionAdapter.OptionListViewHolder optionListViewHolder) {
        this.type = 4;
        this.owner = multipleSelectionAdapter;
        this.subject = answerOption;
        this.target = optionListViewHolder;
    }

    public ClickHandler(MultipleSelectionAdapter multipleSelectionAdapter, AnswerOption answerOption, MultipleSelectionAdapter.SelectionViewHolder selectionViewHolder) {
        this.type = 5;
        this.owner = multipleSelectionAdapter;
        this.subject = answerOption;
        this.target = selectionViewHolder;
    }

    /**
     * Code 6: deselects a recipient whose chip was tapped and removes that chip.
     */
    public ClickHandler(MessageThreadFragment messageThreadFragment, RecipientUI recipientUI, Chip chip) {
        this.type = 6;
        this.owner = messageThreadFragment;
        this.subject = recipientUI;
        this.target = chip;
    }

    /**
     * Code 7: the owner slot holds the message rather than an adapter, so the default branch casts
     * in this order.
     */
    public ClickHandler(MessageUI messageUI, MessageThreadAdapter.SentMessageViewHolder sentMessageViewHolder, MessageThreadAdapter messageThreadAdapter) {
        this.type = 7;
        this.owner = messageUI;
        this.subject = sentMessageViewHolder;
        this.target = messageThreadAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int maxLines;
        int secondaryMaxLines;
        int containerVisibility;
        int stateSign;
        boolean isChecked;
        boolean hasAnswer;
        boolean timestampHidden;
        switch (this.type) {
            case 0:
                AthleticsAdapter athleticsAdapter = (AthleticsAdapter) this.owner;
                ScoreScheduleUi athleticScore = (ScoreScheduleUi) this.subject;
                AthleticsAdapter.AthleticViewHolder holder = (AthleticsAdapter.AthleticViewHolder) this.target;
                Intrinsics.checkNotNullParameter(athleticsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(athleticScore, "$athleticScore");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The transition must start before the visibility and maxLines changes so that the
                // layout change is animated and does not jump.
                TransitionManager.beginDelayedTransition(athleticsAdapter.recyclerView);
                // The new state is stored back on the model object, so a rebound row can restore
                // its expanded state from selected.
                boolean expanded = !athleticScore.selected;
                athleticScore.selected = expanded;
                // 0 is View.VISIBLE and 8 is View.GONE; collapsed content takes no space.
                holder.binding.expandedContent.setVisibility(expanded ? 0 : 8);
                TextView title = holder.binding.title;
                if (expanded) {
                    maxLines = Integer.MAX_VALUE;
                } else {
                    // Collapsed titles are clipped to two lines; expanded titles have no line
                    // limit.
                    maxLines = 2;
                }
                title.setMaxLines(maxLines);
                // The icon turns 180 degrees when expanded and back to 0 when collapsed, over 300
                // ms.
                holder.binding.expandIcon.animate().rotation(expanded ? 180.0f : 0.0f).setDuration(300L).start();
                return;
            case 1:
                EventsAdapter eventsAdapter = (EventsAdapter) this.owner;
                FeedItem feedItem = (FeedItem) this.subject;
                EventsAdapter.EventViewHolder eventHolder = (EventsAdapter.EventViewHolder) this.target;
                Intrinsics.checkNotNullParameter(eventsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(feedItem, "$item");
                Intrinsics.checkNotNullParameter(eventHolder, "$holder");
                TransitionManager.beginDelayedTransition(eventsAdapter.recyclerView);
                // Same toggle pattern as case 0, but the expanded flag is kept on the feed item,
                // and the title and description are both limited to two lines when collapsed.
                boolean itemExpanded = !feedItem.expanded;
                feedItem.expanded = itemExpanded;
                TextView titleView = eventHolder.binding.title;
                if (itemExpanded) {
                    maxLines = Integer.MAX_VALUE;
                } else {
                    maxLines = 2;
                }
                titleView.setMaxLines(maxLines);
                TextView descriptionView = eventHolder.binding.description;
                if (itemExpanded) {
                    secondaryMaxLines = Integer.MAX_VALUE;
                } else {
                    secondaryMaxLines = 2;
                }
                descriptionView.setMaxLines(secondaryMaxLines);
                eventHolder.binding.expandedContent.setVisibility(itemExpanded ? 0 : 8);
                eventHolder.binding.expandIcon.animate().rotation(itemExpanded ? 180.0f : 0.0f).setDuration(300L).start();
                return;
            case 2:
                FormsBuilder builder = (FormsBuilder) this.owner;
                LinearLayout checkboxContainer = (LinearLayout) this.subject;
                ImageView ivExpandCollapse = (ImageView) this.target;
                Intrinsics.checkNotNullParameter(builder, "this$0");
                Intrinsics.checkNotNullParameter(checkboxContainer, "$checkboxContainer");
                Intrinsics.checkNotNullParameter(ivExpandCollapse, "$ivExpandCollapse");
                TransitionManager.beginDelayedTransition(builder.rootLayout);
                // The visibility is flipped and then read back, so the icon state always matches
                // what is actually shown.
                if (checkboxContainer.getVisibility() == 0) {
                    containerVisibility = 8;
                } else {
                    containerVisibility = 0;
                }
                checkboxContainer.setVisibility(containerVisibility);
                if (checkboxContainer.getVisibility() == 0) {
                    stateSign = 1;
                } else {
                    stateSign = -1;
                }
                // A negative attribute in a state set means "not in that state", so a visible
                // container selects the checked drawable state and a hidden one selects the
                // unchecked state; passing true merges this with the view's existing state.
                ivExpandCollapse.setImageState(new int[]{stateSign * android.R.attr.state_checked}, true);
                return;
            case 3:
                FormsFragment formsFragment = (FormsFragment) this.owner;
                FormsBuilder formsBuilder = (FormsBuilder) this.subject;
                Form form = (Form) this.target;
                Intrinsics.checkNotNullParameter(formsFragment, "this$0");
                Intrinsics.checkNotNullParameter(formsBuilder, "$formsBuilder");
                FormsViewModel formsViewModel = formsFragment.getFormsViewModel();
                List<FormAnswer> results = formsBuilder.results;
                String submitFormUrl = form.url;
                Objects.requireNonNull(formsViewModel);
                Intrinsics.checkNotNullParameter(results, "results");
                Intrinsics.checkNotNullParameter(submitFormUrl, "submitFormUrl");
                // Loading is flagged before the request is built so the UI can react at once; the
                // real result arrives later through SubmitFormSuspend.
                formsViewModel.isLoading.setValue(Boolean.TRUE);
                formsViewModel.submitFormState.setValue(new Resource.ApiResultLoading<>(new Object()));
                // Answers sharing the same key are joined with a space
                LinkedTreeMap properties = new LinkedTreeMap<>();
                Iterator<FormAnswer> answerIterator = results.iterator();
                while (answerIterator.hasNext()) {
                    FormAnswer formAnswer = answerIterator.next();
                    String userAnswer = formAnswer.answer();
                    // Empty answers are skipped, so a key whose answers are all empty is left out
                    // of the request entirely.
                    if (userAnswer.length() > 0) {
                        hasAnswer = true;
                    } else {
                        hasAnswer = false;
                    }
                    if (hasAnswer) {
                        // For example, answers "red" and then "blue" under the same key produce
                        // "red blue"; the order follows the results list.
                        if (properties.containsKey(formAnswer.key)) {
                            String format = String.format("%s %s", Arrays.copyOf(new Object[]{(String) properties.get(formAnswer.key), formAnswer.answer()}, 2));
                            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                            properties.put(formAnswer.key, format);
                        } else {
                            properties.put(formAnswer.key, formAnswer.answer());
                        }
                    }
                }
                // The body takes the shape {"section": {"properties": {key: answer, ...}}}.
                LinkedTreeMap<String, Object> requestBody = new LinkedTreeMap<>();
                LinkedTreeMap section = new LinkedTreeMap<>();
                section.put("properties", properties);
                requestBody.put("section", section);
                FormsDependencies formsDependencies = formsViewModel.formsDependencies;
                Objects.requireNonNull(formsDependencies);
                Flow<Resource<Object>> submitFlow = new FormsSubmitResource(formsDependencies, submitFormUrl, requestBody).flow;
                SubmitFormSuspend submitFormSuspend = new SubmitFormSuspend(formsViewModel);
                // The submit flow is collected in the view model's scope, so collection is tied to
                // the view model's lifetime rather than to this click.
                FlowKt.launchIn(FlowKt.onEach(submitFlow, submitFormSuspend), ViewModelKt.getViewModelScope(formsViewModel));
                return;
            case 4:
                MultipleSelectionAdapter optionAdapter = (MultipleSelectionAdapter) this.owner;
                AnswerOption optionItem = (AnswerOption) this.subject;
                MultipleSelectionAdapter.OptionListViewHolder optionHolder = (MultipleSelectionAdapter.OptionListViewHolder) this.target;
                Intrinsics.checkNotNullParameter(optionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(optionItem, "$item");
                Intrinsics.checkNotNullParameter(optionHolder, "this$1");
                // When the view model's selected question matches this adapter's question type,
                // the click is handed to the adapter's callback and the checkbox is not touched.
                if (Intrinsics.areEqual(optionAdapter.getViewModel().getSelectedQuestion().getValue(), optionAdapter.getQuestionType())) {
                    optionAdapter.getOnItemClick().invoke(optionItem);
                    return;
                }
                CheckBox optionCheckBox = optionHolder.binding.checkBox;
                if (!optionHolder.binding.checkBox.isChecked()) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                // Otherwise the tap simply inverts the row's checkbox.
                optionCheckBox.setChecked(isChecked);
                return;
            case 5:
                MultipleSelectionAdapter selectionAdapter = (MultipleSelectionAdapter) this.owner;
                AnswerOption selectionItem = (AnswerOption) this.subject;
                MultipleSelectionAdapter.SelectionViewHolder selectionHolder = (MultipleSelectionAdapter.SelectionViewHolder) this.target;
                Intrinsics.checkNotNullParameter(selectionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(selectionItem, "$item");
                Intrinsics.checkNotNullParameter(selectionHolder, "this$1");
                // Identical to case 4, but applied to a SelectionViewHolder.
                if (Intrinsics.areEqual(selectionAdapter.getViewModel().getSelectedQuestion().getValue(), selectionAdapter.getQuestionType())) {
                    selectionAdapter.getOnItemClick().invoke(selectionItem);
                    return;
                }
                CheckBox selectionCheckBox = selectionHolder.binding.checkBox;
                if (!selectionHolder.binding.checkBox.isChecked()) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                selectionCheckBox.setChecked(isChecked);
                return;
            case 6:
                MessageThreadFragment messageThreadFragment = (MessageThreadFragment) this.owner;
                RecipientUI recipient = (RecipientUI) this.subject;
                Chip chip = (Chip) this.target;
                Intrinsics.checkNotNullParameter(messageThreadFragment, "this$0");
                Intrinsics.checkNotNullParameter(recipient, "$recipient");
                Intrinsics.checkNotNullParameter(chip, "$chip");
                MessageThreadViewModel viewModel = messageThreadFragment.getViewModel();
                Objects.requireNonNull(viewModel);
                kotlinx.coroutines.flow.MutableStateFlow selectedMembers = viewModel.selectedMembersState;
                // A fresh list is built so the state flow receives a new value, instead of the
                // list it already holds being changed in place.
                ArrayList updatedMembers = new ArrayList();
                updatedMembers.addAll((Collection) viewModel.selectedMembersState.getValue());
                // If the recipient is not in the selection, nothing is removed, but the copy is
                // still published and the chip is still removed below.
                if (updatedMembers.contains(recipient)) {
                    recipient.getSelected().set(false);
                    updatedMembers.remove(recipient);
                }
                selectedMembers.setValue(updatedMembers);
                // If members remain, their ids are used to look up a matching chat thread; if none
                // remain, the screen switches to new-thread mode.
                if (!((Collection) viewModel.selectedMembersState.getValue()).isEmpty()) {
                    Iterable members = (Iterable) viewModel.selectedMembersState.getValue();
                    ArrayList<String> memberIds = new ArrayList<>();
                    Iterator memberIterator = members.iterator();
                    while (memberIterator.hasNext()) {
                        memberIds.add(((RecipientUI) memberIterator.next()).getId());
                    }
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FindChatThreadSuspend(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), viewModel, memberIds));
                    // setCreatingThread is called right after the launch, so it runs before the
                    // lookup finishes.
                    viewModel.setCreatingThread();
                } else {
                    viewModel.threadModeState.setValue(MessageThreadViewModel.ThreadMode.NewThread);
                }
                ((MessageThreadHeaderBinding) messageThreadFragment.getBinding()).chipGroup.removeView(chip);
                return;
            default:
                MessageUI message = (MessageUI) this.owner;
                MessageThreadAdapter.SentMessageViewHolder sentHolder = (MessageThreadAdapter.SentMessageViewHolder) this.subject;
                MessageThreadAdapter threadAdapter = (MessageThreadAdapter) this.target;
                Intrinsics.checkNotNullParameter(message, "$message");
                Intrinsics.checkNotNullParameter(sentHolder, "this$0");
                Intrinsics.checkNotNullParameter(threadAdapter, "this$1");
                // Status 2 posts a resend request, status 3 reveals the timestamp, and any other
                // status ignores the tap.
                int status = message.getStatus();
                if (status != 2) {
                    if (status == 3) {
                        View timestamp = sentHolder.binding.timestamp;
                        Intrinsics.checkNotNullExpressionValue(timestamp, "binding.timestamp");
                        // Tapping while the timestamp is already visible does nothing, so repeated
                        // taps do not launch more hiders.
                        if (timestamp.getVisibility() != 0) {
                            timestampHidden = true;
                        } else {
                            timestampHidden = false;
                        }
                        if (timestampHidden && message.getStatus() != 2) {
                            TransitionManager.beginDelayedTransition((ViewGroup) sentHolder.binding.getRoot(), new ChangeBounds());
                            View shownTimestamp = sentHolder.binding.timestamp;
                            Intrinsics.checkNotNullExpressionValue(shownTimestamp, "binding.timestamp");
                            shownTimestamp.setVisibility(0);
                            // Pending bindings are applied at once so the visibility change is
                            // part of the transition that has just started.
                            sentHolder.binding.executePendingBindings();
                            // SentTimestampHider is given the holder and runs in the view model's
                            // scope, so its work stops when that view model is cleared.
                            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(threadAdapter.getViewModel()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SentTimestampHider(sentHolder));
                            return;
                        }
                        return;
                    }
                    return;
                }
                MessageThreadViewModel resendViewModel = threadAdapter.getViewModel();
                Objects.requireNonNull(resendViewModel);
                // The message is wrapped in an Event before being posted, so observers receive it
                // as a single resend request.
                resendViewModel.resendMessageState.setValue(new Event<>(message));
                return;
        }
    }
}
