package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper (which brings in the library adapters' one)
 * and the module mappers of the first commit, added by package (the library appends
 * ".DataBinderMapperImpl" and loads each when a layout is not found in those before).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branelor.duquoinil.DataBinderMapperImpl());
        // These module mappers are added by package name, so each is loaded only when a layout is
        // not found in the mappers added before it.
        addMapper("com.branelor.core_ui");
        addMapper("com.branelor.class_section_menu");
        addMapper("com.branelor.rooms.class_info.ui");
        addMapper("com.branelor.rooms.message_thread.ui");
    }
}
