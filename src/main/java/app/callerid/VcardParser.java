/*
 * Turns a ContactResponse whose data is a JSON array of base64 blocks into a Contact2 that carries
 * an AdResponse entry. parse decodes each block and walks it as a flat run of key=value; pairs,
 * using indexOfDelimiter to find each delimiter and extractValue to cut and decode the text
 * between. A ctype pair opens a block such as entry, person, address, organization or a name like
 * phone_private, and later pairs fill whatever that block created, so the order of pairs matters.
 * Type, protocol and label keys are parked in fields until a date, messenger name or data pair
 * uses them. None of this cursor state is reset between elements or between parse calls.
 */
package app.callerid;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps all parsing state in instance fields rather than locals, so one instance is tied to one
 * source, and a later array element can attach to the entry, person, address or organization
 * opened by an earlier one.
 */
public final class VcardParser
{

    /**
     * Created on the first pair of the first non-empty element and touched only by the contactId,
     * total and ctype=entry pairs; it is a different object from the Contact2 that parse builds
     * and returns.
     */
    Contact2 contact;
    /**
     * The AdResponse of the last ctype=entry block. Person, address, organization, date, messenger
     * and data pairs all append to it, so it must be set before any of them or the dereference
     * throws NullPointerException, which parse does not catch.
     */
    AdResponse entry;
    /**
     * Set by a plabel pair and consumed by the next messenger name, which copies it onto the
     * ImEntry and resets it to the empty string. It is null until the first plabel, since the
     * constructor leaves it at Java's default.
     */
    private String pendingProtocolLabel;
    /**
     * Set by every label pair. In an organization or address block it is applied and cleared at
     * once; in any other block it waits for the next custom date, phone_custom, email_custom,
     * nickname, sipaddress or messenger name, each of which copies it and resets it to empty. Null
     * until the first label pair.
     */
    private String pendingLabel;
    /**
     * The last value of an ntype, stype, etype or mtype pair. Dates, messenger names, nicknames
     * and sip addresses read it, but nothing clears it, so a block without its own type pair
     * inherits the previous one; before the first such pair it is null and their equalsIgnoreCase
     * calls throw NullPointerException.
     */
    private String currentType;
    /**
     * The value of the last ctype pair; it decides what the messenger, label and data branches do.
     * It starts as the empty string so those equalsIgnoreCase checks can run before any ctype is
     * seen.
     */
    String currentKey;
    /**
     * The response given to the constructor; parse reads its contact id, total count and data
     * array and never replaces it.
     */
    ContactResponse source;
    /**
     * The ProfileRecord opened by the last ctype=person. The name pairs prefix through plast write
     * into it without checking currentKey, so they need a person block first and otherwise throw
     * NullPointerException.
     */
    ProfileRecord person;
    /**
     * The Creative opened by the last ctype=address. The atype, street, city, zip, state, country,
     * pbox and neighborhood pairs write into it, and so does a label pair while currentKey is
     * address.
     */
    private Creative currentAddress;
    /**
     * The Organization opened by the last ctype=organization; the otype, company and title pairs
     * write into it, and so does a label pair while currentKey is organization.
     */
    private Organization currentOrganization;
    /**
     * The last ptype value, read only when a messenger name is built and mapped there to a
     * ProtocolType code. It is never cleared after use and stays null until the first ptype pair.
     */
    private String protocol;

    /**
     * Only contact, currentKey, entry and person get explicit starting values; the label, type,
     * protocol, address and organization fields keep Java's null default until their keys appear.
     */
    public VcardParser(ContactResponse contactresponse)
    {
        contact = null;
        currentKey = "";
        entry = null;
        person = null;
        // The response is only stored here; nothing is read from it until parse runs.
        source = contactresponse;
    }

    // Each array element is a base64 block of "key=value;" pairs describing one contact entry.
    public Contact2 parse()
    {
        // contact2 is the object returned, kept apart from the contact field: its id and total
        // come from the source's strings, not from the contactId and total pairs inside the
        // blocks.
        Contact2 contact2 = new Contact2();
        // Each element of this array is one base64 block handled by its own pass of the loop
        // below.
        JSONArray jsonarray = source.getData();
        // Integer.parseInt throws NumberFormatException on non-numeric or null text, and that
        // exception is not among those caught in the loop, so it leaves parse before any element
        // is read.
        contact2.setContactId(Integer.parseInt(source.getContactId()));
        contact2.setTotalCount(Integer.parseInt(source.getTotalCount()));
        // Elements run in array order against the same fields, so an element with no ctype=entry
        // pair reuses the entry built by an earlier element, or the null from the constructor if
        // none was built.
        for(int index = 0; index < jsonarray.length(); index++)
        {
            try
            {
                // getString throws JSONException when the element is not a string, and the
                // decoders can throw IOException; either jumps to its catch below and skips this
                // element's setEntry, while any pairs already read keep their effect on the
                // fields.
                byte bytes[] = Base64Decoder.decode(jsonarray.getString(index));
                // pos is the read cursor into bytes and always sits at the start of the next key;
                // each pass of the loop moves it just past one ';' or to bytes.length.
                int pos = 0;
                AdResponse adresponse;
                // An empty block reads no pairs and hands a null entry to contact2, even when an
                // earlier element built an entry.
                if(bytes.length == 0)
                {
                    adresponse = null;
                } else
                {
                    DebugLog.initialize();
                    // A do-while is fine here because bytes is non-empty in this branch; the loop
                    // stops once pos reaches bytes.length, either after the last pair or when a
                    // key decodes to null.
                    do
                    {
                        // Worked example on the block a=1;b=2 (7 bytes): from pos 0 the '=' is at
                        // index 1, so keyEnd is 2 and the key is a; the ';' is at 3, so pos
                        // becomes 4 and the value is 1. From 4, keyEnd is 6 and the key is b; no
                        // ';' follows, so pos becomes 7, the value is 2, and the loop ends.
                        int keyEnd = indexOfDelimiter(bytes, pos, '=');
                        // The key is the text from pos up to the '=' with the '=' dropped. With no
                        // '=' left, keyEnd is bytes.length and the rest of the block becomes the
                        // key, followed by an empty value.
                        String key = extractValue(bytes, pos, keyEnd, '=');
                        if(key != null)
                        {
                            // The ';' scan starts after the '=', so a value may contain '=': in
                            // k=a=b; the value is a=b. Any ';' byte ends the value.
                            pos = indexOfDelimiter(bytes, keyEnd, ';');
                            String value = extractValue(bytes, keyEnd, pos, ';');
                            // The contact field is created once here and then kept across elements
                            // and across later parse calls on this instance.
                            if(contact == null)
                                contact = new Contact2();
                            // Keys match case-insensitively and are tried in this fixed order; the
                            // first match wins, and a key that matches nothing is skipped with no
                            // effect.
                            if(key.equalsIgnoreCase("contactId"))
                            {
                                // contactId and total update the contact field only; a non-numeric
                                // value throws NumberFormatException, which is not caught here and
                                // ends parse.
                                contact.setContactId(Integer.parseInt(value));
                            } else
                            if(key.equalsIgnoreCase("total"))
                            {
                                // This value never reaches contact2, whose total was already set
                                // from the source.
                                contact.setTotalCount(Integer.parseInt(value));
                            } else
                            if(key.equalsIgnoreCase("ctype"))
                            {
                                // currentKey changes on every ctype, including names such as
                                // phone_private, note or messenger that build nothing here; those
                                // names only steer the branches further down.
                                currentKey = value;
                                if(currentKey.equalsIgnoreCase("entry"))
                                {
                                    DebugLog.initialize();
                                    // The new AdResponse replaces entry, so every later block
                                    // attaches to it, and contact.setEntry links it into the
                                    // contact field as well; the entry built before it is no
                                    // longer held by this field.
                                    entry = new AdResponse();
                                    contact.setEntry(entry);
                                } else
                                if(currentKey.equalsIgnoreCase("person"))
                                {
                                    DebugLog.initialize();
                                    // A second ctype=person adds another record and sends the
                                    // following name pairs to it. entry must already be set, since
                                    // the lines below dereference it.
                                    person = new ProfileRecord();
                                    AdResponse target = entry;
                                    ProfileRecord newPerson = person;
                                    // The person-name list is created only when it is still null,
                                    // so a list that already exists is appended to rather than
                                    // replaced.
                                    if(target.getPersonNames() == null)
                                        target.setPersonNames(new ArrayList());
                                    // The record is added empty; its fields are filled by the
                                    // prefix through plast pairs that follow.
                                    target.getPersonNames().add(newPerson);
                                } else
                                if(currentKey.equalsIgnoreCase("address"))
                                {
                                    DebugLog.initialize();
                                    // Same rule as person: needs an existing entry. Each
                                    // ctype=address appends a new Creative, and the address
                                    // keys below fill the most recent one.
                                    currentAddress = new Creative();
                                    // target and address are local aliases of entry and
                                    // currentAddress; they change nothing about which objects are
                                    // used.
                                    AdResponse target = entry;
                                    Creative address = currentAddress;
                                    if(target.getCreatives() == null)
                                        target.setCreatives(new ArrayList());
                                    // The creatives list is created on first use in the same way
                                    // as the person-name list.
                                    target.getCreatives().add(address);
                                } else
                                if(currentKey.equalsIgnoreCase("organization"))
                                {
                                    DebugLog.initialize();
                                    // Organizations are appended to entry's media-files list,
                                    // created on first use; currentOrganization then takes the
                                    // otype, company, title and label pairs until the next
                                    // ctype=organization.
                                    currentOrganization = new Organization();
                                    AdResponse target = entry;
                                    Organization org = currentOrganization;
                                    if(target.getMediaFiles() == null)
                                        target.setMediaFiles(new ArrayList());
                                    target.getMediaFiles().add(org);
                                }
                            } else
                            if(key.equalsIgnoreCase("prefix"))
                            {
                                (new StringBuilder()).append("Prefix: ").append(value).append("\n");
                                DebugLog.initialize();
                                // The name pairs are matched before any check of currentKey, so
                                // they write into the last person opened even while another block
                                // such as address is open.
                                person.setFieldSeven(value);
                            } else
                            if(key.equalsIgnoreCase("first"))
                            {
                                (new StringBuilder()).append("First name: ").append(value).append("\n");
                                DebugLog.initialize();
                                // Mapping used by the name pairs: first goes to field one, middle
                                // to two, last to three, the phonetic first, middle and last to
                                // four, five and six, prefix to seven and suffix to eight.
                                person.setFieldOne(value);
                            } else
                            if(key.equalsIgnoreCase("last"))
                            {
                                (new StringBuilder()).append("Last name: ").append(value).append("\n");
                                DebugLog.initialize();
                                // A repeated last pair overwrites the earlier value on the same
                                // person rather than adding a second one; the same holds for the
                                // other name pairs.
                                person.setFieldThree(value);
                            } else
                            if(key.equalsIgnoreCase("suffix"))
                            {
                                (new StringBuilder()).append("Suffix: ").append(value).append("\n");
                                DebugLog.initialize();
                                person.setFieldEight(value);
                            } else
                            if(key.equalsIgnoreCase("middle"))
                            {
                                (new StringBuilder()).append("Middle name: ").append(value).append("\n");
                                DebugLog.initialize();
                                // middle is checked after suffix, but order only matters between
                                // overlapping names, and none of the name keys overlap.
                                person.setFieldTwo(value);
                            } else
                            if(key.equalsIgnoreCase("pfirst"))
                            {
                                (new StringBuilder()).append("Phonetic first name: ").append(value).append("\n");
                                DebugLog.initialize();
                                // The three phonetic pairs start with p and are told apart from
                                // first, middle and last by the full key text.
                                person.setFieldFour(value);
                            } else
                            if(key.equalsIgnoreCase("pmiddle"))
                            {
                                (new StringBuilder()).append("Phonetic middle name: ").append(value).append("\n");
                                DebugLog.initialize();
                                person.setFieldFive(value);
                            } else
                            if(key.equalsIgnoreCase("plast"))
                            {
                                (new StringBuilder()).append("Phonetic last name: ").append(value).append("\n");
                                DebugLog.initialize();
                                person.setFieldSix(value);
                            } else
                            if(key.equalsIgnoreCase("date"))
                            {
                                DebugLog.initialize();
                                (new StringBuilder()).append("type: ").append(currentType).append("\n");
                                DebugLog.initialize();
                                (new StringBuilder()).append("date: ").append(value).append("\n");
                                DebugLog.initialize();
                                // The date's kind comes from the last type pair, not from this
                                // one: with currentType birthday, date=X adds a ContactDate
                                // carrying the birthday code, X and an empty label. A currentType
                                // outside the four names adds nothing and the value is dropped.
                                if(currentType.equalsIgnoreCase("birthday"))
                                {
                                    AdResponse target = entry;
                                    // Each typed object in this method stores its kind as the
                                    // decimal string of an enum code, made by Integer.toString.
                                    ContactDate date = new ContactDate(Integer.toString(DateType.BIRTHDAY.getCode()), value, "");
                                    if(target.getImpressionUrls() == null)
                                        target.setImpressionUrls(new ArrayList());
                                    // All dates go into entry's impression-URL list, created on
                                    // first use, and are told apart only by their code.
                                    target.getImpressionUrls().add(date);
                                } else
                                if(currentType.equalsIgnoreCase("anniversary"))
                                {
                                    AdResponse target = entry;
                                    ContactDate date = new ContactDate(Integer.toString(DateType.ANNIVERSARY.getCode()), value, "");
                                    if(target.getImpressionUrls() == null)
                                        target.setImpressionUrls(new ArrayList());
                                    target.getImpressionUrls().add(date);
                                } else
                                if(currentType.equalsIgnoreCase("other"))
                                {
                                    AdResponse target = entry;
                                    ContactDate date = new ContactDate(Integer.toString(DateType.OTHER.getCode()), value, "");
                                    if(target.getImpressionUrls() == null)
                                        target.setImpressionUrls(new ArrayList());
                                    target.getImpressionUrls().add(date);
                                } else
                                if(currentType.equalsIgnoreCase("custom"))
                                {
                                    AdResponse target = entry;
                                    // Only the custom kind carries pendingLabel, so a label given
                                    // before a birthday, anniversary or other date stays pending
                                    // for the next consumer.
                                    ContactDate date = new ContactDate(Integer.toString(DateType.CUSTOM.getCode()), value, pendingLabel);
                                    if(target.getImpressionUrls() == null)
                                        target.setImpressionUrls(new ArrayList());
                                    target.getImpressionUrls().add(date);
                                    (new StringBuilder()).append("label: ").append(pendingLabel).append("\n");
                                    DebugLog.initialize();
                                    // Clearing here stops the same label from being attached to a
                                    // later custom item.
                                    pendingLabel = "";
                                }
                            } else
                            if(key.equalsIgnoreCase("atype"))
                            {
                                (new StringBuilder()).append("Type: ").append(value).append("\n");
                                DebugLog.initialize();
                                // Any value outside business, private, other and custom falls to
                                // UNKNOWN, so every atype pair sets a type. currentAddress must
                                // already exist from a ctype=address.
                                if(value.equalsIgnoreCase("business"))
                                    currentAddress.setType(Integer.toString(AddressType.BUSINESS.getCode()));
                                else
                                if(value.equalsIgnoreCase("private"))
                                    currentAddress.setType(Integer.toString(AddressType.PRIVATE.getCode()));
                                else
                                if(value.equalsIgnoreCase("other"))
                                    currentAddress.setType(Integer.toString(AddressType.OTHER.getCode()));
                                else
                                if(value.equalsIgnoreCase("custom"))
                                    currentAddress.setType(Integer.toString(AddressType.CUSTOM.getCode()));
                                else
                                    currentAddress.setType(Integer.toString(AddressType.UNKNOWN.getCode()));
                            } else
                            if(key.equalsIgnoreCase("street"))
                            {
                                (new StringBuilder()).append("Street: ").append(value).append("\n");
                                DebugLog.initialize();
                                // Address pairs are matched without checking currentKey, so they
                                // write into the last address opened even when a block of another
                                // kind is open now.
                                currentAddress.setStreet(value);
                            } else
                            if(key.equalsIgnoreCase("city"))
                            {
                                (new StringBuilder()).append("City: ").append(value).append("\n");
                                DebugLog.initialize();
                                // A repeated city pair overwrites the earlier value; each address
                                // holds one of each field.
                                currentAddress.setCity(value);
                            } else
                            if(key.equalsIgnoreCase("zip"))
                            {
                                (new StringBuilder()).append("Zip: ").append(value).append("\n");
                                DebugLog.initialize();
                                currentAddress.setZip(value);
                            } else
                            if(key.equalsIgnoreCase("state"))
                            {
                                (new StringBuilder()).append("State: ").append(value).append("\n");
                                DebugLog.initialize();
                                // state is matched as a key name here; it has nothing to do with
                                // the parser's own state fields.
                                currentAddress.setState(value);
                            } else
                            if(key.equalsIgnoreCase("country"))
                            {
                                (new StringBuilder()).append("Country: ").append(value).append("\n");
                                DebugLog.initialize();
                                currentAddress.setCountry(value);
                            } else
                            if(key.equalsIgnoreCase("pbox"))
                            {
                                (new StringBuilder()).append("Po Box: ").append(value).append("\n");
                                DebugLog.initialize();
                                // pbox feeds the post-office-box field of the current address.
                                currentAddress.setPoBox(value);
                            } else
                            if(key.equalsIgnoreCase("neighborhood"))
                            {
                                (new StringBuilder()).append("Neighborhood: ").append(value).append("\n");
                                DebugLog.initialize();
                                // neighborhood is the last address key checked before the
                                // organization keys.
                                currentAddress.setNeighborhood(value);
                            } else
                            if(key.equalsIgnoreCase("otype"))
                            {
                                (new StringBuilder()).append("Type: ").append(value).append("\n");
                                DebugLog.initialize();
                                // Unlike atype there is no fallback: a value other than business,
                                // other, custom or unknown calls no setter and leaves the
                                // organization's type as it was. business maps to
                                // ItemCategory.WORK.
                                if(value.equalsIgnoreCase("business"))
                                    currentOrganization.setType(Integer.toString(ItemCategory.WORK.getCode()));
                                else
                                if(value.equalsIgnoreCase("other"))
                                    currentOrganization.setType(Integer.toString(ItemCategory.OTHER.getCode()));
                                else
                                if(value.equalsIgnoreCase("custom"))
                                    currentOrganization.setType(Integer.toString(ItemCategory.CUSTOM.getCode()));
                                else
                                if(value.equalsIgnoreCase("unknown"))
                                    currentOrganization.setType(Integer.toString(ItemCategory.UNKNOWN.getCode()));
                            } else
                            if(key.equalsIgnoreCase("company"))
                            {
                                (new StringBuilder()).append("Company: ").append(value).append("\n");
                                DebugLog.initialize();
                                // company and title write into the last organization opened,
                                // whatever block is open now, and need a ctype=organization first.
                                currentOrganization.setCompany(value);
                            } else
                            if(key.equalsIgnoreCase("title"))
                            {
                                (new StringBuilder()).append("Title: ").append(value).append("\n");
                                DebugLog.initialize();
                                // title is claimed by this branch for every block, so it never
                                // reaches the label or data branches below.
                                currentOrganization.setTitle(value);
                            } else
                            if(currentKey.equalsIgnoreCase("messenger") && key.equalsIgnoreCase("name"))
                            {
                                // Tested on currentKey and on the key, so while the open block is
                                // messenger, only a name key reaches this branch. Label, plabel,
                                // the type keys, ptype and data still reach the branches below.
                                // A name key builds an ImEntry, and the username stored is its
                                // value.
                                if(key.equalsIgnoreCase("name"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentType).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type label: ").append(pendingLabel).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Protocol: ").append(protocol).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Protocol label: ").append(pendingProtocolLabel).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Username: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // The username is this pair's value; the type comes from
                                    // currentType and the protocol from the last ptype, and both
                                    // must have been seen, since a null in either throws
                                    // NullPointerException below.
                                    ImEntry imentry = new ImEntry();
                                    imentry.setUsername(value);
                                    // private maps to ImType.HOME and business to WORK; any other
                                    // value, including the empty string, becomes OTHER.
                                    if(currentType.equalsIgnoreCase("private"))
                                        imentry.setType(Integer.toString(ImType.HOME.getCode()));
                                    else
                                    if(currentType.equalsIgnoreCase("business"))
                                        imentry.setType(Integer.toString(ImType.WORK.getCode()));
                                    else
                                    if(currentType.equalsIgnoreCase("custom"))
                                        imentry.setType(Integer.toString(ImType.CUSTOM.getCode()));
                                    else
                                        imentry.setType(Integer.toString(ImType.OTHER.getCode()));
                                    // There is no fallback protocol: a ptype outside the nine
                                    // names listed leaves setProtocol uncalled for this ImEntry.
                                    if(protocol.equalsIgnoreCase("aim"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_AIM.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("gtalk"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_GOOGLE_TALK.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("icq"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_ICQ.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("qq"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_QQ.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("skype"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_SKYPE.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("yahoo"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_YAHOO.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("jabber"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_JABBER.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("msn"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_MSN.getValue()));
                                    else
                                    if(protocol.equalsIgnoreCase("custom"))
                                        imentry.setProtocol(Integer.toString(ProtocolType.PROTOCOL_CUSTOM.getValue()));
                                    // Both labels are copied whether or not the type or protocol
                                    // is custom, then reset, so each label value reaches at most
                                    // one ImEntry.
                                    imentry.setTypeLabel(pendingLabel);
                                    imentry.setProtocolLabel(pendingProtocolLabel);
                                    pendingLabel = "";
                                    // currentType and protocol are not reset here, so a following
                                    // messenger name in the same block reuses them.
                                    pendingProtocolLabel = "";
                                    AdResponse target = entry;
                                    if(target.getCompanions() == null)
                                        target.setCompanions(new ArrayList());
                                    // Messenger entries go into entry's companions list, created
                                    // on first use.
                                    target.getCompanions().add(imentry);
                                }
                            } else
                            if(key.equalsIgnoreCase("label"))
                            {
                                // The label is stored first; in an organization or address block
                                // it is moved onto the open object at once, and in any other block
                                // it waits for the item that follows, so a custom phone, email,
                                // date, nickname or sip address needs its label pair before its
                                // data pair.
                                pendingLabel = value;
                                if(currentKey.equalsIgnoreCase("organization"))
                                {
                                    // Clearing after the move keeps the organization's label from
                                    // also landing on a later custom item.
                                    currentOrganization.setLabel(pendingLabel);
                                    pendingLabel = "";
                                } else
                                if(currentKey.equalsIgnoreCase("address"))
                                {
                                    // Same as for organizations: the label belongs to the open
                                    // address and is not left pending.
                                    currentAddress.setLabel(pendingLabel);
                                    pendingLabel = "";
                                }
                            } else
                            if(key.equalsIgnoreCase("plabel"))
                                pendingProtocolLabel = value;
                            else
                            if(key.equalsIgnoreCase("ntype") || key.equalsIgnoreCase("stype") || key.equalsIgnoreCase("etype") || key.equalsIgnoreCase("mtype"))
                                currentType = value;
                            else
                            if(key.equalsIgnoreCase("ptype"))
                                protocol = value;
                            else
                            if(key.equalsIgnoreCase("data"))
                                if(currentKey.equalsIgnoreCase("phone_business"))
                                {
                                    // A data pair has no meaning of its own; currentKey picks what
                                    // it becomes. With currentKey phone_business, data=555 appends
                                    // a ContactIdentifier with the business-phone code and 555 to
                                    // entry's trackers. A currentKey matching none of the names
                                    // drops the value.
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Phones, faxes, pagers and emails all share entry's trackers
                                    // list and are told apart only by the PhoneNumberType code
                                    // inside each identifier.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.BUSINESS_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // currentKey is not reset after a data pair, so repeated data
                                    // pairs in one phone_private block each add another private
                                    // phone.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("mobile_business"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the business-mobile code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.BUSINESS_MOBILE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("mobile_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the private-mobile code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_MOBILE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("fax_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Fax: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Faxes are identifiers like phones; only the code differs.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_FAX.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_unknown"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // phone_unknown is a named case mapped to UNKNOWN_PHONE, not a
                                    // fallback, so a data pair under an unlisted name still adds
                                    // nothing.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.UNKNOWN_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("pager_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Pager: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Pagers use the same trackers list with their own codes.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_PAGER.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_assistant"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the assistant-phone code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.ASSISTANT_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("pager_business"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Pager: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the business-pager code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.BUSINESS_PAGER.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("pager_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Pager: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_PAGER.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_custom"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Label: ").append(pendingLabel).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Among the phone kinds, only the custom phone uses the
                                    // three-argument constructor and passes pendingLabel; without
                                    // a label pair first, that label is null or the empty string
                                    // left by an earlier consumer.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.CUSTOM_PHONE.getCode()), value, pendingLabel);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                    // Reset so the next custom item does not inherit this label.
                                    pendingLabel = "";
                                } else
                                if(currentKey.equalsIgnoreCase("fax_other"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Fax: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the other-fax code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.OTHER_FAX.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("fax_business"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Fax: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the business-fax code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.BUSINESS_FAX.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_car"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the car-phone code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.CAR_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_main"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the main-phone code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.MAIN_PHONE.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_tty"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the TTY_TDD code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.TTY_TDD.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_mms"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse target = entry;
                                    // Same pattern with the MMS code.
                                    ContactIdentifier identifier = new ContactIdentifier(Integer.toString(PhoneNumberType.MMS.getCode()), value);
                                    if(target.getTrackers() == null)
                                        target.setTrackers(new ArrayList());
                                    target.getTrackers().add(identifier);
                                } else
                                if(currentKey.equalsIgnoreCase("phone_callback"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // From here on, identifiers go through AdResponse.addTracker
                                    // with entry passed in, instead of the inline null check and
                                    // add used above; entry is still expected to be set.
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.CALLBACK_PHONE.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("phone_isdn"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.ISDN.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("phone_company"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.COMPANY_MAIN_PHONE.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("phone_other"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // phone_other maps to OTHER_PHONE and is a named case, not a
                                    // fallback.
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.OTHER_PHONE.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("phone_radio"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.RADIO.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("phone_telex"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Phone: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.TELEX.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("email_private"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Email: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // Emails share the trackers list and the PhoneNumberType codes
                                    // with phones, so a reader of the trackers must use the code
                                    // to tell an email address from a number.
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.PRIVATE_EMAIL.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("email_business"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Email: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.BUSINESS_EMAIL.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("email_other"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Email: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // Same pattern with the EMAIL_OTHER code.
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.EMAIL_OTHER.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("email_mobile"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Email: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.EMAIL_MOBILE.getCode()), value));
                                } else
                                if(currentKey.equalsIgnoreCase("email_custom"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Label: ").append(pendingLabel).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Email: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // As with the custom phone, the label must come from an
                                    // earlier label pair and is cleared after use.
                                    AdResponse.addTracker(entry, new ContactIdentifier(Integer.toString(PhoneNumberType.EMAIL_CUSTOM.getCode()), value, pendingLabel));
                                    pendingLabel = "";
                                } else
                                if(currentKey.equalsIgnoreCase("url_private") || currentKey.equalsIgnoreCase("url_other"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("URL: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // url_private and url_other both add the bare value string to
                                    // entry's click-URL list, so once stored the two kinds can no
                                    // longer be told apart.
                                    AdResponse target = entry;
                                    if(target.getClickUrls() == null)
                                        target.setClickUrls(new ArrayList());
                                    target.getClickUrls().add(value);
                                } else
                                if(currentKey.equalsIgnoreCase("note"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Note: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // Notes are stored as plain strings in entry's click-trackers
                                    // list, one per data pair.
                                    AdResponse target = entry;
                                    if(target.getClickTrackers() == null)
                                        target.setClickTrackers(new ArrayList());
                                    target.getClickTrackers().add(value);
                                } else
                                if(currentKey.equalsIgnoreCase("group"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentKey).append("\n");
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Group: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // Group names are stored as plain strings in entry's groups
                                    // list, one per data pair.
                                    AdResponse target = entry;
                                    if(target.getGroups() == null)
                                        target.setGroups(new ArrayList());
                                    target.getGroups().add(value);
                                } else
                                if(currentKey.equalsIgnoreCase("nickname"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentType).append("\n");
                                    DebugLog.initialize();
                                    if(pendingLabel != "")
                                    {
                                        (new StringBuilder()).append("Label: ").append(pendingLabel).append("\n");
                                        DebugLog.initialize();
                                    }
                                    (new StringBuilder()).append("Nickname: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // The nickname's name is the value and its note field receives
                                    // pendingLabel, which is then reset.
                                    ContactDetails contactdetails = new ContactDetails();
                                    contactdetails.setName(value);
                                    contactdetails.setNote(pendingLabel);
                                    // Only a currentType of default gives DEFAULT; any other
                                    // non-null value gives UNKNOWN, and a null currentType throws
                                    // NullPointerException.
                                    if(currentType.equalsIgnoreCase("default"))
                                        contactdetails.setType(Integer.toString(NicknameType.DEFAULT.getCode()));
                                    else
                                        contactdetails.setType(Integer.toString(NicknameType.UNKNOWN.getCode()));
                                    AdResponse target = entry;
                                    if(target.getVerifications() == null)
                                        target.setVerifications(new ArrayList());
                                    // Nicknames go into entry's verifications list, created on
                                    // first use.
                                    target.getVerifications().add(contactdetails);
                                    pendingLabel = "";
                                } else
                                if(currentKey.equalsIgnoreCase("sipaddress"))
                                {
                                    DebugLog.initialize();
                                    (new StringBuilder()).append("Type: ").append(currentType).append("\n");
                                    DebugLog.initialize();
                                    if(pendingLabel != "")
                                    {
                                        (new StringBuilder()).append("Type: ").append(currentType).append("\n");
                                        DebugLog.initialize();
                                    }
                                    (new StringBuilder()).append("Sip Address: ").append(value).append("\n");
                                    DebugLog.initialize();
                                    // The sip address takes the value as its address and
                                    // pendingLabel as its label, cleared after the add.
                                    SipAddress sipaddress = new SipAddress();
                                    sipaddress.setAddress(value);
                                    sipaddress.setLabel(pendingLabel);
                                    // This mapping differs from the messenger one: unknown gives
                                    // OTHER, business WORK and custom CUSTOM, and every other
                                    // value, including private, falls to HOME.
                                    if(currentType.equalsIgnoreCase("unknown"))
                                        sipaddress.setType(Integer.toString(SipAddressType.OTHER.getCode()));
                                    else
                                    if(currentType.equalsIgnoreCase("business"))
                                        sipaddress.setType(Integer.toString(SipAddressType.WORK.getCode()));
                                    else
                                    if(currentType.equalsIgnoreCase("custom"))
                                        sipaddress.setType(Integer.toString(SipAddressType.CUSTOM.getCode()));
                                    else
                                        sipaddress.setType(Integer.toString(SipAddressType.HOME.getCode()));
                                    AdResponse target = entry;
                                    if(target.getIcons() == null)
                                        target.setIcons(new ArrayList());
                                    // Sip addresses go into entry's icons list, created on first
                                    // use.
                                    target.getIcons().add(sipaddress);
                                    pendingLabel = "";
                                }
                        } else
                        {
                            // A null key from the decoder moves pos to the end, which ends this
                            // element's loop without reading a value.
                            pos = bytes.length;
                        }
                    } while(pos < bytes.length);
                    // The element's result is whatever entry holds after its pairs, which may be
                    // an entry built by an earlier element if this one opened none.
                    adresponse = entry;
                }
                // setEntry runs once for each element that finished without an exception,
                // including the null from an empty block.
                contact2.setEntry(adresponse);
            }
            catch(JSONException jsonexception)
            {
                // A JSONException is reported by printing its stack trace and the loop goes on
                // with the next index; fields changed before the failure keep their values.
                jsonexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                // Handled like the JSON case: print, then move on to the next element.
                ioexception.printStackTrace();
            }
        }
        // The result always carries the source's id and total; setEntry is never called on it when
        // the array is empty or every element failed.
        return contact2;
    }

    /**
     * Scans forward from i for the first byte equal to c and returns the index just past it, so
     * the next scan starts after the delimiter; if c is absent it returns bytes.length. For ab=c
     * with '=', it returns 3. Bytes compare as signed values, so only a c below 128 can ever
     * match.
     */
    private static int indexOfDelimiter(byte bytes[], int i, char c)
    {
        for(; i < bytes.length && bytes[i] != c; i++);
        // The increment is skipped at the end so the result never exceeds bytes.length, which
        // keeps pos inside the loop bound in parse.
        if(i < bytes.length)
            i++;
        // A start already at or past bytes.length comes back unchanged.
        return i;
    }

    /**
     * Copies bytes from i up to j, dropping one trailing c, then decodes the copy. With j from
     * indexOfDelimiter, byte j - 1 is the delimiter when one was found and the last real byte when
     * the scan hit the end: for k=v; with i 2 and j 4, byte 3 is ';', so end is 3 and one byte, v,
     * is decoded.
     */
    private static String extractValue(byte bytes[], int i, int j, char c)
    {
        int end;
        // j > i keeps an empty range at length zero instead of letting a delimiter just before i
        // pull end below i; j - 1 < bytes.length keeps the index in bounds.
        if(j > i && j - 1 < bytes.length && bytes[j - 1] == c)
            end = j - 1;
        else
            end = j;
        // copy.length is end - i, zero or more as long as callers pass i no greater than j; an
        // empty copy still goes to the decoder.
        byte copy[] = new byte[end - i];
        System.arraycopy(bytes, i, copy, 0, copy.length);
        // Decoding runs after splitting, so only literal ';' and '=' bytes split pairs, and
        // whatever UrlDecoder.decode returns, including null, becomes the key or value in parse.
        return UrlDecoder.decode(copy);
    }
}
