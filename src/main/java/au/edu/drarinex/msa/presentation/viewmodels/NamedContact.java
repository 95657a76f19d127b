package au.edu.drarinex.msa.presentation.viewmodels;

import au.edu.drarinex.msa.data.models.Contact;

// A contact paired with a name to show for it
public class NamedContact {
    /**
     * Both fields are public and unchecked, so either may be null.
     */
    public String name;
    public Contact contact;

    public NamedContact(String name, Contact contact) {
        this.name = name;
        this.contact = contact;
    }
}
