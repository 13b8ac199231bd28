/*
 * Binds one rule: conditions, actions and transformations are each optional and written in that
 * order by propOrder, with id as an attribute.
 */
package ietf.params.xml.ns.common_policy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ruleType complex type: optional conditions, actions and transformations, and
 * the required id attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ruleType", propOrder = {
    "conditions",
    "actions",
    "transformations"
})
public class RuleType {

    // Each child is null when absent and is then not written; getters return the held object, so
    // edits to it change this rule.
    protected ConditionsType conditions;
    // actions and transformations share ExtensibleType; only the field they sit in decides which
    // element they become.
    protected ExtensibleType actions;
    protected ExtensibleType transformations;
    // Declared required, but the setter takes any value, null included.
    @XmlAttribute(required = true)
    protected String id;

    public ConditionsType getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsType value) {
        this.conditions = value;
    }

    public ExtensibleType getActions() {
        return actions;
    }

    public void setActions(ExtensibleType value) {
        this.actions = value;
    }

    public ExtensibleType getTransformations() {
        return transformations;
    }

    public void setTransformations(ExtensibleType value) {
        this.transformations = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
