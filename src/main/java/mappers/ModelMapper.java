/*
 * Turns pages, query results and selector values into Chat, ChatItem and MessageUI lists, message
 * details or LiveData streams, with one branch of apply() per mode. Each constructor keeps its
 * argument as source and fixes the mode from that argument's type. apply() later casts source back
 * to that type and casts the input to what the branch expects, so a mismatched input throws
 * ClassCastException. The list branches build a new ArrayList and map the elements in order. Mode
 * 1 nests a second ModelMapper built with the folder id, and that mapper runs as mode 2 over each
 * emitted Resource.
 */
package mappers;

import androidx.lifecycle.Transformations;

import chat.model.Chat;
import collections.CollectionUtils;
import collections.EmptyCollections;

import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.provider.domain.models.AssociationType;
import com.branelor.rooms.message_thread.provider.domain.models.Attachment;

import app.messages.ui.ThreadMapper;
import app.documents.model.DocumentFolder;
import app.documents.model.DocumentItem;
import app.clicks.DocumentsListViewModel;
import chat.Association;
import chat.Message;
import dto.PageDto;
import dto.ChatThreadDto;
import chat.entity.MessageAndParticipant;
import app.documents.repository.FolderQuery;
import app.documents.repository.FolderRepository;
import u7.FormsViewModel;
import forms.FormsDependencies;
import forms.FormsFetchResource;
import functions.Transform;
import kotlin.jvm.internal.Intrinsics;
import messages.MessagesListViewModel;
import app.messages.model.AssignmentUI;
import app.messages.model.MessageUI;
import app.messages.model.RecipientUI;
import app.rooms.paging.ThreadCallbackFactory;
import app.messages.repository.MessagesListRepository;
import app.api.provider.Resource;
import app.menu.schools.SchoolsMenuViewModel;
import storage.MessageSource;
import app.messages.thread.MessagesThreadRepository;
import app.messages.ui.models.ChatItem;
import app.messages.ui.models.ParticipantFormatter;
import utils.BooleanUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ModelMapper implements Transform {

    // Selects which mapping apply() performs on its input
    public final int mode;
    /**
     * The constructor argument, cast back in apply() according to mode, so mode and source type
     * must stay matched.
     */
    public final Object source;

    /**
     * Mode 1 turns each incoming folder id into a LiveData of that folder's query result.
     */
    public ModelMapper(DocumentsListViewModel source) {
        mode = 1;
        this.source = source;
    }

    public ModelMapper(SchoolsMenuViewModel source) {
        mode = 3;
        this.source = source;
    }

    public ModelMapper(ThreadCallbackFactory source) {
        mode = 6;
        this.source = source;
    }

    /**
     * Mode 2 keeps a folder id as source. Mode 1 creates one of these for each folder id it
     * receives.
     */
    public ModelMapper(Long source) {
        mode = 2;
        this.source = source;
    }

    public ModelMapper(MessagesListRepository source) {
        mode = 7;
        this.source = source;
    }

    /**
     * Mode 8 has no case of its own and is served by the default branch of apply().
     */
    public ModelMapper(MessagesListViewModel source) {
        mode = 8;
        this.source = source;
    }

    public ModelMapper(FormsViewModel source) {
        mode = 4;
        this.source = source;
    }

    public ModelMapper(MessagesThreadRepository source) {
        mode = 5;
        this.source = source;
    }

    /**
     * Dispatches on mode. The Intrinsics checks throw NullPointerException with the named
     * parameter when source or the input is null, before any mapping starts.
     */
    @Override
    public final Object apply(Object o) {
        switch (mode) {
            // Reached for mode 8 and for any mode without its own case. Maps a page of Chat into
            // ChatItem rows, keeping page order.
            default: {
                final MessagesListViewModel viewModel = (MessagesListViewModel) source;
                final Iterable page = (List) o;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(page, "page");
                // Initial capacity comes from CollectionUtils.sizeOrDefault, with 10 passed as the
                // fallback.
                final ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(page, 10));
                for (final Chat it : (Iterable<Chat>) page) {
                    // The formatter is only checked for null. The row is built directly from the
                    // Chat's own fields.
                    final ParticipantFormatter formatter = viewModel.getMapper();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Objects.requireNonNull(formatter);
                    final String id = it.id;
                    final String title = it.title;
                    final String count = it.count;
                    final String date = it.date;
                    final boolean read = it.read;
                    final List<String> names = it.names;
                    final List<String> ids = it.ids;
                    final List<String> avatars = it.avatars;
                    final String participantType = it.participantType;
                    // Picks a label resource from the exact participant type string. STAFF and
                    // STUDENT get their own labels, and anything else falls back to the guardian
                    // label, including null, an empty string or an unknown value such as
                    // PARTICIPANT_TYPE_TEACHER.
                    final int participantLabel = Intrinsics.areEqual(participantType, "PARTICIPANT_TYPE_STAFF") ? R.string.staff_participant
                            : Intrinsics.areEqual(participantType, "PARTICIPANT_TYPE_STUDENT") ? R.string.student_participant
                            : R.string.guardian_participant;
                    final int unreadCount = it.unreadCount;
                    final String preview = it.preview;
                    // Argument order matters: the label id goes before preview, and preview goes
                    // before unreadCount.
                    list.add(new ChatItem(id, title, count, date, read, names, ids, avatars, participantLabel, preview, unreadCount));
                }
                return list;
            }
            // Converts a page of ChatThreadDto into Chat models. Null elements are not skipped, so
            // each element yields exactly one Chat.
            case 7: {
                final MessagesListRepository repository = (MessagesListRepository) source;
                final Iterable page = (List) o;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullExpressionValue(page, "page");
                final ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(page, 10));
                for (final ChatThreadDto pageDto : (Iterable<ChatThreadDto>) page) {
                    // Only checks that the repository's mapper is non-null. The conversion itself
                    // is written inline below.
                    Objects.requireNonNull(repository.mapper);

                    // Each field is read only when the DTO exists, and each string then falls back
                    // to an empty string. A null DTO or a null field therefore still yields a Chat
                    // rather than a NullPointerException.
                    String id;
                    if (pageDto == null) {
                        id = null;
                    }
                    else {
                        id = pageDto.id;
                    }
                    if (id == null) {
                        id = "";
                    }

                    String name;
                    if (pageDto == null) {
                        name = null;
                    }
                    else {
                        name = pageDto.name;
                    }
                    if (name == null) {
                        name = "";
                    }

                    String description;
                    if (pageDto == null) {
                        description = null;
                    }
                    else {
                        description = pageDto.description;
                    }
                    if (description == null) {
                        description = "";
                    }

                    String subject;
                    if (pageDto == null) {
                        subject = null;
                    }
                    else {
                        subject = pageDto.subject;
                    }
                    if (subject == null) {
                        subject = "";
                    }

                    String title;
                    if (pageDto == null) {
                        title = null;
                    }
                    else {
                        title = pageDto.title;
                    }
                    if (title == null) {
                        title = "";
                    }

                    // The int count is boxed, or left null without a DTO, passed through
                    // BooleanUtils.orZero, and turned to text with String.valueOf. With a DTO
                    // whose count is 3, Chat stores the text "3".
                    final String count = String.valueOf(BooleanUtils.orZero(pageDto == null ? null : Integer.valueOf(pageDto.count)));

                    String preview;
                    if (pageDto == null) {
                        preview = null;
                    }
                    else {
                        preview = pageDto.preview;
                    }
                    if (preview == null) {
                        preview = "";
                    }

                    Date date;
                    if (pageDto == null) {
                        date = null;
                    }
                    else {
                        date = pageDto.date;
                    }
                    // A missing date falls back to the current time, so the format call always
                    // receives a Date.
                    final Date now = new Date();
                    if (date == null) {
                        date = now;
                    }
                    // The trailing Z is literal text and the formatter gets no time zone, so the
                    // fields come from the default time zone. The single S prints milliseconds
                    // without padding: 7 ms gives .7 and 250 ms gives .250.
                    final String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.getDefault()).format(date);
                    Intrinsics.checkNotNullExpressionValue(format, "SimpleDateFormat(MessagesListConverter.DATE_FORMAT, Locale.getDefault()).format(date)");

                    List names;
                    if (pageDto == null) {
                        names = null;
                    }
                    else {
                        names = pageDto.names;
                    }
                    // Missing lists fall back to the same static EmptyCollections.EMPTY_LIST
                    // instance, which is shared by every Chat that lacks them.
                    if (names == null) {
                        names = EmptyCollections.EMPTY_LIST;
                    }

                    List avatars;
                    if (pageDto == null) {
                        avatars = null;
                    }
                    else {
                        avatars = pageDto.avatars;
                    }
                    if (avatars == null) {
                        avatars = EmptyCollections.EMPTY_LIST;
                    }

                    List ids;
                    if (pageDto == null) {
                        ids = null;
                    }
                    else {
                        ids = pageDto.ids;
                    }
                    if (ids == null) {
                        ids = EmptyCollections.EMPTY_LIST;
                    }

                    String participantType;
                    if (pageDto == null) {
                        participantType = null;
                    }
                    else {
                        participantType = pageDto.participantType;
                    }
                    if (participantType == null) {
                        participantType = "";
                    }

                    // unreadCount and read pass through BooleanUtils.orZero and orFalse, in the
                    // same way as count.
                    final int unreadCount = BooleanUtils.orZero(pageDto == null ? null : Integer.valueOf(pageDto.unreadCount));
                    final boolean read = BooleanUtils.orFalse(pageDto == null ? null : Boolean.valueOf(pageDto.read));
                    // Argument order differs from the order of the reads above: names comes before
                    // ids and avatars, and the formatted date sits after them.
                    list.add(new Chat(id, name, description, subject, title, count, preview, names, ids, avatars, format, read, participantType, unreadCount));
                }

                return list;
            }
            // Maps a list of Message into MessageUI rows. The sender goes through the factory's
            // ThreadMapper.toParticipantUI, and the other fields are copied across.
            case 6: {
                final ThreadCallbackFactory factory = (ThreadCallbackFactory) source;
                final Iterable it = (List) o;
                Intrinsics.checkNotNullParameter(factory, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");

                final ArrayList list3 = new ArrayList<>(CollectionUtils.sizeOrDefault(it, 10));
                for (Message m : (Iterable<Message>) it) {
                    final ThreadMapper mapper = factory.mapper;
                    Intrinsics.checkNotNullExpressionValue(m, "m");
                    Objects.requireNonNull(mapper);
                    final String id = m.id;
                    final String content = m.content;
                    final String createdAt = m.createdAt;
                    final String thread = m.chatThreadId;
                    final int status = m.status;
                    final RecipientUI recipientUI = mapper.toParticipantUI(m.createdBy);
                    final List<Attachment> attachments = m.attachments;
                    final Association association = m.association;
                    AssignmentUI assignmentUI;
                    // Only an association of type RESOURCE_TYPE_ASSIGNMENT becomes an AssignmentUI
                    // with its id and title. Other types and a missing association give null. A
                    // present association whose type is null makes the enum switch throw
                    // NullPointerException.
                    if (association != null) {
                        final AssociationType type = association.type;
                        switch (type) {
                            case RESOURCE_TYPE_ASSIGNMENT: {
                                assignmentUI = new AssignmentUI(association.id, association.title);
                                break;
                            }
                            default: {
                                assignmentUI = null;
                                break;
                            }
                        }
                    }
                    else {
                        assignmentUI = null;
                    }
                    // Each message is built with no error shown.
                    list3.add(new MessageUI(id, content, thread, status, createdAt, recipientUI, attachments, assignmentUI, false));
                }
                return list3;
            }
            // Hands one MessageAndParticipant to the repository's mapper and returns its
            // mapMessageDetail result as is.
            case 5: {
                final MessagesThreadRepository repository = (MessagesThreadRepository) source;
                final MessageAndParticipant pair = (MessageAndParticipant) o;

                Intrinsics.checkNotNullParameter(repository, "this$0");
                return repository.getMapper().mapMessageDetail(pair);
            }
            // Turns each incoming string into a LiveData. A new FormsFetchResource is built from
            // the forms dependencies and that string, and its flow is converted with asLiveData,
            // so each value gets its own resource and stream.
            case 4: {
                final FormsViewModel viewModel = (FormsViewModel) source;
                final String it = (String) o;

                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                final FormsDependencies fetchResource = viewModel.formsDependencies;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Objects.requireNonNull(fetchResource);
                return androidx.lifecycle.FlowLiveDataConversions.asLiveData(new FormsFetchResource(fetchResource, it).flow);
            }
            case 3: {
                final SchoolsMenuViewModel viewModel = (SchoolsMenuViewModel) source;
                final Boolean showMySchools = (Boolean) o;

                // Selector.AS_LIST and ChooserMapper.AS_LIST both reach a default branch that
                // returns the list unchanged, so the two choices differ only in their source. A
                // null showMySchools fails the check below before either source is read.
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(showMySchools, "showMySchools");
                // true selects the subscribed schools and false all schools. Both are mapped into a list.
                return showMySchools.booleanValue() ? Transformations.map((androidx.lifecycle.LiveData) viewModel.getSubscribedSchools(), Selector.AS_LIST) : Transformations.map((androidx.lifecycle.LiveData) viewModel.getSchools(), ChooserMapper.AS_LIST);
            }
            // Runs inside the LiveData built by mode 1, over each emitted Resource, and always
            // returns the same Resource object.
            case 2: {
                final Long folderId = (Long) source;
                final Resource resource = (Resource) o;

                // data() must be a non-null DocumentFolder. Null makes getId throw
                // NullPointerException, and any other type throws ClassCastException.
                final Object data = resource.data();
                // Only a folder that already has an id gets the requested folder id
                if ((DocumentFolder) (((DocumentFolder) data).getId() != 0L ? data : null) != null) {
                    final DocumentItem item = (DocumentFolder) resource.data();
                    Intrinsics.checkNotNullExpressionValue(folderId, "folderID");
                    // Mutates the folder held by the Resource in place. For example, a folder
                    // loaded with id 42 under requested id 7 leaves with id 7, while a folder with
                    // id 0 keeps 0.
                    item.setId(folderId);
                }
                return resource;
            }
            // Turns each folder id into a stream. The id is passed to FolderQuery, its flow is
            // converted with asLiveData, and each emitted Resource is mapped by a mode 2
            // ModelMapper holding the same id.
            case 1: {
                final DocumentsListViewModel viewModel = (DocumentsListViewModel) source;
                final Long folderId = (Long) o;

                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                final FolderRepository repository = viewModel.getDocumentsRepository();
                Intrinsics.checkNotNullExpressionValue(folderId, "folderID");
                // The null check above comes before this unboxing, so a null id fails with the
                // Kotlin check message rather than a bare NullPointerException.
                final long longValue = folderId;
                Objects.requireNonNull(repository);

                return Transformations.map(androidx.lifecycle.FlowLiveDataConversions.asLiveData(new FolderQuery(repository, longValue).flow), new ModelMapper(folderId));
            }
            // Casts source to String, runs it as a statement on the incoming MessageSource, and
            // yields null.
            case 0: {
                final String statement = (String) source;
                ((MessageSource) o).execute(statement);
                return null;
            }
        }
    }
}
