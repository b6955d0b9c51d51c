// Stands in for the DataBinderMapperImpl the data-binding plugin generates: it joins the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.dravano.dravano_live.DataBinderMapperImpl());
    }
}
