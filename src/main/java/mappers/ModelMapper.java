package mappers;

import androidx.lifecycle.n0_2;

import chat.model.Chat;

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
import dto.TeacherDto;
import chat.entity.MessageAndParticipant;
import folders.FolderQuery;
import folders.FolderRepository;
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
import app.messages.ui.models.ParticipantFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One mapper per source type: the constructor used fixes mode, and apply() casts both source and
 * its input to the types that mode expects. A mismatched input fails with ClassCastException.
 */
public final class ModelMapper implements Transform {

    // Selects which mapping apply() performs on its input
    public final int mode;
    /**
     * Holds the object passed to the constructor; its runtime type must match the type the mode's
     * branch casts it to.
     */
    public final Object source;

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
     * Used only to rewrite ids in folder results (mode 2); mode 1 creates one of these per
     * requested folder id.
     */
    public ModelMapper(Long source) {
        mode = 2;
        this.source = source;
    }

    public ModelMapper(MessagesListRepository source) {
        mode = 7;
        this.source = source;
    }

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

    @Override
    public final Object apply(Object o) {
        // Mode 8 is handled by default, so any value outside 0 to 7 also falls into the chat-list
        // mapping. Mode 0 has no constructor here and expects a String source.
        switch (mode) {
            default: {
                final MessagesListViewModel viewModel = (MessagesListViewModel) source;
                final Iterable page = (List) o;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(page, "page");
                final ArrayList list = new ArrayList<>();
                for (final Chat it : (Iterable<Chat>) page) {
                    final ParticipantFormatter formatter = viewModel.getMapper();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Objects.requireNonNull(formatter);
                    list.add(formatter.toChatItem(it));
                }
                return list;
            }
            case 7: {
                final MessagesListRepository repository = (MessagesListRepository) source;
                final List<TeacherDto> page = (List) o;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullExpressionValue(page, "page");
                Objects.requireNonNull(repository.getMapper());
                // Each listed thread becomes a Chat the way a fetched page's threads do.
                return repository.getMapper().toChatPage(new PageDto(null, null, null, page), repository.getUserId()).getChatThreads();
            }
            case 6: {
                final ThreadCallbackFactory factory = (ThreadCallbackFactory) source;
                final Iterable it = (List) o;
                Intrinsics.checkNotNullParameter(factory, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");

                final ArrayList list3 = new ArrayList<>();
                for (Message m : (Iterable<Message>) it) {
                    final ThreadMapper mapper = factory.getMapper();
                    Intrinsics.checkNotNullExpressionValue(m, "m");
                    Objects.requireNonNull(mapper);
                    final String id = m.getId();
                    final String content = m.getContent();
                    final String createdAt = m.getCreatedAt();
                    final String thread = m.getChatThreadId();
                    final int status = m.getStatus();
                    final RecipientUI recipientUI = mapper.toParticipantUI(m.getCreatedBy());
                    final List<Attachment> attachments = m.getAttachments();
                    final Association association = m.getAssociation();
                    AssignmentUI assignmentUI;
                    // Only an ASSIGNMENT association becomes an AssignmentUI. Other types and a
                    // null association leave it null.
                    if (association != null) {
                        final AssociationType type = association.getType();
                        switch (type) {
                            case RESOURCE_TYPE_ASSIGNMENT: {
                                assignmentUI = new AssignmentUI(association.getId(), association.getTitle());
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
            case 5: {
                final MessagesThreadRepository repository = (MessagesThreadRepository) source;
                final MessageAndParticipant pair = (MessageAndParticipant) o;

                Intrinsics.checkNotNullParameter(repository, "this$0");
                return repository.getMapper().mapMessageDetail(pair);
            }
            case 4: {
                final FormsViewModel viewModel = (FormsViewModel) source;
                final String it = (String) o;

                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                final FormsDependencies fetchResource = viewModel.formsDependencies;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Objects.requireNonNull(fetchResource);
                // Starts a new forms query for each emitted string and exposes its flow as
                // LiveData.
                return androidx.lifecycle.FlowLiveDataConversions.asLiveData(new FormsFetchResource(fetchResource, it).flow);
            }
            case 3: {
                final SchoolsMenuViewModel viewModel = (SchoolsMenuViewModel) source;
                final Boolean showMySchools = (Boolean) o;

                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(showMySchools, "showMySchools");
                // true selects the subscribed schools and false all schools. Both are mapped into a list.
                return showMySchools.booleanValue() ? n0_2.b(viewModel.getSubscribedSchools(), Selector.AS_LIST) : n0_2.b(viewModel.getSchools(), ChooserMapper.AS_LIST);
            }
            case 2: {
                final Long folderId = (Long) source;
                final Resource resource = (Resource) o;

                // data must be a non-null DocumentFolder, otherwise the cast or getId() throws
                // before the check runs.
                final Object data = resource.data();
                // Only a folder that already has an id gets the requested folder id
                if ((DocumentFolder) (((DocumentFolder) data).getId() != 0L ? data : null) != null) {
                    final DocumentItem item = (DocumentFolder) resource.data();
                    Intrinsics.checkNotNullExpressionValue(folderId, "folderID");
                    // Overwrites the id on the same object held by the resource, so the returned
                    // resource carries the change.
                    item.setId(folderId);
                }
                return resource;
            }
            case 1: {
                final DocumentsListViewModel viewModel = (DocumentsListViewModel) source;
                final Long folderId = (Long) o;

                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                final FolderRepository repository = viewModel.folderRepository;
                Intrinsics.checkNotNullExpressionValue(folderId, "folderID");
                final long longValue = folderId;
                Objects.requireNonNull(repository);

                // Each folder id starts a fresh folder query. Its results are then passed through
                // a mode 2 mapper bound to that id.
                return n0_2.b(androidx.lifecycle.m_2.a(new FolderQuery(repository, longValue).flow, null, 0L, 3), new ModelMapper(folderId));
            }
            case 0: {
                final String statement = (String) source;
                ((MessageSource) o).execute(statement);
                return null;
            }
        }
    }
}
