package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper (which brings in the library adapters' one)
 * and the module mappers of the first commit. These are added by name, so each joins once its
 * binding classes are in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branelor.duquoinil.DataBinderMapperImpl());
        addMapper("com.branelor.core_ui.DataBinderMapperImpl");
        addMapper("com.branelor.class_section_menu.DataBinderMapperImpl");
        addMapper("com.branelor.rooms.class_info.ui.DataBinderMapperImpl");
        addMapper("com.branelor.rooms.message_thread.ui.DataBinderMapperImpl");
    }
}
