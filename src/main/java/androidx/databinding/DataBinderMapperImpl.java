package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates. It merges the app's own mapper, which brings in the
 * base adapters mapper through its collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.renvirel.intakeforms.DataBinderMapperImpl());
    }
}
