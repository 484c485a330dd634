package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: the merged mapper that DataBindingUtil instantiates. It adds
 * the app's mapper; MergedDataBinderMapper adds the mappers of its collectDependencies (com.kw13.lib, BRVAH, baseAdapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.kw13.app.DataBinderMapperImpl());
  }
}
