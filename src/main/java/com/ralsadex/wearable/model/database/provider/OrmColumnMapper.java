/*
 * Supplies column mappings to the ORM: a list of custom mappings is searched first, and any field
 * type none of them accepts goes to the library's default lookup.
 */
package com.ralsadex.wearable.model.database.provider;

import java.util.ArrayList;
import java.util.List;

import za.co.cporm.model.map.SqlColumnMapping;
import za.co.cporm.model.map.SqlColumnMappingFactory;

public class OrmColumnMapper extends SqlColumnMappingFactory {

    /**
     * Filled once in the constructor and only read afterwards, so its order is the order in which
     * lookups try the mappings.
     */
    private List<SqlColumnMapping> customMappings = new ArrayList<>();

    public OrmColumnMapper() {
        customMappings.add(new OrmColumnMapping());
    }


    @Override
    public SqlColumnMapping findColumnMapping(Class<?> fieldClass) {
        for (SqlColumnMapping customMapping : customMappings) {
            Class<?> javaType = customMapping.getJavaType();
            // A custom mapping also matches subclasses of its Java type, and the first match in
            // list order wins.
            if (javaType.equals(fieldClass) || javaType.isAssignableFrom(fieldClass)) {
                return customMapping;
            }
        }
        return super.findColumnMapping(fieldClass);
    }
}
