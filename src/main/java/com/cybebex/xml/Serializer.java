/*
 * Maps Java objects to XML and back by reflection, driven by Serialize annotations on types and
 * fields, or by Body and Header annotations for SOAP messages. Each Serializer keeps a cache of
 * TypeMetadata, one per class. Each TypeMetadata holds sorted FieldMetadata objects whose
 * subclasses handle simple values, nested annotated types, ArrayList collections, enums and enum
 * sets. Writing goes through an XmlPull XmlSerializer and reading through XmlDeserializer, with
 * writeTag and readTag applying the NullStyle rules (reject, xsi:nil, or omit) around each
 * element. Simple values use ISimpleTypeSerializer instances registered once in static tables, and
 * createSerializer caches one Serializer per class for the static serialize and deserialize
 * helpers.
 */
package com.cybebex.xml;

import com.cybebex.data.Ref;
import com.cybebex.schema.QualifiedName;
import com.cybebex.schema.SimpleType;
import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.MessageSerializerException;
import com.cybebex.xml.simpletypes.BinarySerializer;
import com.cybebex.xml.simpletypes.BooleanSerializer;
import com.cybebex.xml.simpletypes.ByteSerializer;
import com.cybebex.xml.simpletypes.DateTimeSerializer;
import com.cybebex.xml.simpletypes.DoubleSerializer;
import com.cybebex.xml.simpletypes.FloatSerializer;
import com.cybebex.xml.simpletypes.GuidSerializer;
import com.cybebex.xml.simpletypes.ISimpleTypeSerializer;
import com.cybebex.xml.simpletypes.IntegerSerializer;
import com.cybebex.xml.simpletypes.LongSerializer;
import com.cybebex.xml.simpletypes.ShortSerializer;
import com.cybebex.xml.simpletypes.StringSerializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/// <summary>
/// Serializes instances of types marked with Serialize annotations.
/// </summary>
public class Serializer {

	/**
	 * Charset name passed by the byte-array serialize and deserialize overloads that take no
	 * explicit encoding.
	 */
	public static final String DEFAULT_ENCODING = "UTF8";
	public static final String DEFAULT_XML_ENCODING = "UTF-8";
	public static final Class<?> NULL_CLASS = null;

	// Simple types
    static HashMap<SimpleType, ISimpleTypeSerializer> simpleTypeToSimpleTypeSerializerHashMap = new HashMap<SimpleType, ISimpleTypeSerializer>();
    /**
     * A serializer is stored under the class it reports for every NullStyle, so one serializer can
     * sit under several keys; a later registration reporting the same class replaces the earlier
     * entry.
     */
    static HashMap<Class<?>, ISimpleTypeSerializer> classToSimpleTypeSerializersHashMap = new HashMap<Class<?>, ISimpleTypeSerializer>();

	// Default behavior for collections.
	final static NullStyle CollectionItemNullStyle = NullStyle.NIL;

	// Serializer instances.
    static HashMap<Class<?>, Serializer> serializers;

	// Instance fields.
	protected HashMap<Class<?>, TypeMetadata> typeMetadataHashMap = new HashMap<Class<?>, TypeMetadata>();
	/**
	 * Created in the constructor and set namespace-aware there, so parsers from it can resolve the
	 * prefixes read during deserialization.
	 */
	protected XmlPullParserFactory xmlPullParserFactory;
	/**
	 * Metadata for the class this serializer was created for; building it also fills
	 * typeMetadataHashMap with every type reached through its fields.
	 */
	protected TypeMetadata rootTypeMetadata;

	/**
	 * Chooses which annotations the TypeMetadata constructor scans: Message reads Body and Header
	 * fields, Type reads Serialize fields and enum constants.
	 */
	protected enum SerializationContext {
		Message,
		Type
	}

	protected enum FieldPosition {
		Body,
		Header
	}

    /**
     * Per-class mapping between a Java type and its XML element: element name and namespace,
     * ordered body and header fields, enum name tables and the known derived types accepted
     * through xsi:type.
     */
    protected class TypeMetadata {

        String action;
        Class<?> type;
        /**
         * Built lazily by getKnownTypes from knownTypesArray, keyed by each known type's qualified
         * XML name.
         */
        HashMap<QualifiedName, Class<?>> knownTypes;
        Class<?>[] knownTypesArray;
        ArrayList<FieldMetadata> headerFields = new ArrayList<FieldMetadata>();
        ArrayList<FieldMetadata> bodyFields = new ArrayList<FieldMetadata>();
        String namespace;
        String name;
        QualifiedName qualifiedName;
        /**
         * Filled only when the type is an enum scanned in the Type context; stringToEnum is its
         * inverse, and both reject duplicates.
         */
        HashMap<Enum<?>, String> enumToString = new HashMap<Enum<?>, String>();
        HashMap<String, Enum<?>> stringToEnum = new HashMap<String, Enum<?>>();
        /**
         * Cached on first use by getStringSerializer.
         */
        ISimpleTypeSerializer stringSerializer;
        Serializer serializer;

        /**
         * Builds the metadata for one class; any failure, including reflection errors, is rethrown
         * through SerializerException.create.
         */
        public TypeMetadata(Serializer serializer, final Class<?> type, String name, String namespace, String action, final Class<?>[] knownTypes, SerializationContext serializationContext)
		throws SerializerException {
            try {
                this.serializer = serializer;
                this.type = type;
                this.knownTypesArray = knownTypes;
                // An empty action is stored as null, so getAction never returns an empty string.
                if ("".equals(action))
                    this.action = null;
                else
                    this.action = action;
                // Registered before the fields are scanned, so a field whose type refers back to
                // this class finds this entry in tryGetTypeMetadata instead of building it again
                // without end.
                serializer.typeMetadataHashMap.put(type, this);
                // A missing element name falls back to the class's simple name.
                if (name == null || name.equals(""))
                    name = type.getSimpleName();

                // Derive the namespace from the type's package name, if needed.
                if (namespace == null || namespace.equals("")) {
                	// Cuts the simple name and its separator off the binary name: for a class
                	// named com.example.Order the result is com.example, and for a nested class
                	// com.x.Outer$Inner it is com.x.Outer.
                	String typeName = type.getName();
                    namespace = typeName.substring(0, typeName.length() - type.getSimpleName().length() - 1);
                }
                this.name = name;
                this.namespace = namespace;

                // Find all fields marked with a serializer annotation.
                // We want to find fields in the specified type first, then any superclass.
                ArrayList<FieldInfo> fields = getFields(type);
                // Fields come from getFields with the class's own fields at depth 0 and each
                // superclass one level lower, so the later sort can put inherited fields first.
                for (FieldInfo field : fields) {
            		// In the Type context only Serialize-annotated fields count; an enum's own
            		// constants fill the name tables instead of becoming fields.
            		if (serializationContext == SerializationContext.Type) {
        				Serialize serialize = field.field.getAnnotation(Serialize.class);
                		if (serialize != null) {
                    		// An enum constant is a static field, so get(null) reads the constant
                    		// itself; its XML name is the annotation's name or else the Java
                    		// constant name.
                    		if (field.field.isEnumConstant()) {
                        		Enum<?> enumValue = (Enum<?>)field.field.get(null);
                        		String enumName = serialize.name();
                        		if (enumName == null || enumName.equals(""))
                        			enumName = field.field.getName();
                    			// put returns the previous mapping, so two constants sharing one
                    			// XML name, or one constant mapped twice, abort construction.
                    			if (enumToString.put(enumValue, enumName) != null)
                    				throw new Exception("Duplicate enum mapping.");
                    			if (stringToEnum.put(enumName, enumValue) != null)
                    				throw new Exception("Duplicate enum mapping.");
                    		}
                    		else
                    			bodyFields.add(CreateFieldMetadata(field.depth, field.field, new SerializerAttribute(serialize)));
                		}
            		}
            		else if (serializationContext == SerializationContext.Message) {
        				// In the Message context a field carrying both annotations is added to
        				// both the body and the header lists.
        				Body body = field.field.getAnnotation(Body.class);
                		if (body != null)
                			bodyFields.add(CreateFieldMetadata(field.depth, field.field, new SerializerAttribute(body)));
        				Header header = field.field.getAnnotation(Header.class);
                		if (header != null)
                			headerFields.add(CreateFieldMetadata(field.depth, field.field, new SerializerAttribute(header)));
            		}
                }
                // Sorts by depth and then by order; Collections.sort is stable, so fields that tie
                // keep the order getDeclaredFields returned them in.
                Collections.sort(bodyFields);
                Collections.sort(headerFields);
            }
            catch (Throwable t) {
            	throw SerializerException.create(t);
            }
        }
        
        /**
         * Looks up the String serializer once and keeps it for enum reads and writes.
         */
        ISimpleTypeSerializer getStringSerializer() {
    		if (stringSerializer == null)
    			stringSerializer = getSimpleTypeSerializer(String.class);
    		return stringSerializer;
    	}
    	
    	/**
    	 * Pairs a reflected field with the inheritance depth it was declared at.
    	 */
    	class FieldInfo {
    		public int depth;
    		public Field field;
    	}
    	/**
    	 * Collects the declared fields of the type and recurses into each superclass with depth
    	 * reduced by one, stopping at Object or when there is no superclass.
    	 */
    	void getFields(ArrayList<FieldInfo> result, final Class<?> type, int depth) {
    		for (Field field : type.getDeclaredFields()) {
    			FieldInfo fi = new FieldInfo();
    			fi.depth = depth;
    			fi.field = field;
    			result.add(fi);
    		}
    		Class<?> superClass = type.getSuperclass();
    		if (superClass != null && superClass != Object.class)
    			getFields(result, superClass, depth - 1);
    	}
    	ArrayList<FieldInfo> getFields(final Class<?> type) {
    		ArrayList<FieldInfo> result = new ArrayList<FieldInfo>();
			getFields(result, type, 0);
			return result;
		}
    	/**
    	 * Builds the known-type table on first call; each known type goes through getTypeMetadata,
    	 * so a known type without Serialize fails here, and a null array gives an empty table.
    	 */
    	HashMap<QualifiedName, Class<?>> getKnownTypes() throws SerializerException {
			if (knownTypes == null) {
	    		HashMap<QualifiedName, Class<?>> hashMap = new HashMap<QualifiedName, Class<?>>();
	    		if (knownTypesArray != null) {
	                for (Class<?> knownType : knownTypesArray) {
	                	hashMap.put(getTypeMetadata(knownType).getQualifiedName(), knownType);
	                }
	    		}
	    		knownTypes = hashMap; 
	    	}
			return knownTypes;
		}
    	/**
    	 * Created on first call from the element namespace and name and reused afterwards.
    	 */
    	public QualifiedName getQualifiedName() {
    		if (qualifiedName == null)
    			qualifiedName = new QualifiedName(namespace, name);
    		return qualifiedName;
    	}
    	@Override
    	public String toString() {
    		return type.getSimpleName();
    	}

		/// Creates the field metadata.
    	FieldMetadata CreateFieldMetadata(int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {

    		// Default the field name, if needed.
    		if (name == null || name.equals(""))
    			name = field.getName();

    		// Chooses the field handler: enums first, then any registered simple type, then an
    		// ArrayList with an item type, and anything else as a nested annotated type.
    		FieldMetadata r;
    		// The declared type decides, so a field declared as an interface such as List does not
    		// match the ArrayList test and is treated as a nested type, which then needs a
    		// Serialize annotation.
    		Class<?> type = field.getType();
    		if (type.isEnum() || type == Enum.class)
    			r = new EnumFieldMetadata(this, fieldDepth, field, serializerAttribute);
    		else {
	    		ISimpleTypeSerializer ser = getSimpleTypeSerializer(type);
	    		if (ser != null)
	    			r = new SimpleFieldMetadata(this, fieldDepth, field, serializerAttribute, ser);
	    		else if (ArrayList.class.isAssignableFrom(type) && serializerAttribute.itemType != null)
	    			r = new CollectionFieldMetadata(this, fieldDepth, field, serializerAttribute);
	    		else
	    			r = new ComplexFieldMetadata(this, fieldDepth, field, serializerAttribute);
    		}
    		return r;
    	}
    	/**
    	 * Returns the cached metadata or builds it from the class's Serialize annotation in the
    	 * Type context with no action; returns null for classes without that annotation.
    	 */
    	TypeMetadata tryGetTypeMetadata(Class<?> type) throws SerializerException {

    		TypeMetadata r = serializer.typeMetadataHashMap.get(type);
    		if (r == null) {
				Serialize serializable = type.getAnnotation(Serialize.class);
				if (serializable != null)
					r = new TypeMetadata(serializer, type, serializable.name(), serializable.namespace(), null, serializable.knownTypes(), SerializationContext.Type);
    		}
    		return r;
    	}
    	/**
    	 * Same lookup as tryGetTypeMetadata, but an unannotated class raises SerializerException
    	 * naming the class.
    	 */
    	TypeMetadata getTypeMetadata(Class<?> type) throws SerializerException {

    		TypeMetadata r = tryGetTypeMetadata(type);
    		if (r == null)
    			throw new SerializerException(String.format("Type %1$s does not contain a Serializable annotation.", type.getName()));
    		return r;
    	}

        /// Serialize the class to a message.
        public void serializeMessage(XmlSerializer xmlSerializer, Object value) throws SerializerException {
			// Writes a SOAP envelope: an optional Header holding the header fields directly, then
			// a Body holding the value as one element named after the type.
			try {
				// Prefixes set before startTag are declared on the next start tag, so these three
				// are declared on the Envelope and stay in scope for the whole message.
				xmlSerializer.setPrefix("soap", Namespaces.SOAP);
				xmlSerializer.setPrefix("xsi", Namespaces.XML_SCHEMA_INSTANCE);
				xmlSerializer.setPrefix("xsd", Namespaces.XML_SCHEMA);
				xmlSerializer.startTag(Namespaces.SOAP, "Envelope");
				// The Header element is written only when header fields exist; deserializeMessage
				// reads it under the same condition.
				if (headerFields.size() > 0) {
					xmlSerializer.startTag(Namespaces.SOAP, "Header");
					serializeObjectFields(xmlSerializer, headerFields, value);
					xmlSerializer.endTag(Namespaces.SOAP, "Header");
				}
				xmlSerializer.startTag(Namespaces.SOAP, "Body");
				// NIL style, so a null value still yields the type's element, marked
				// xsi:nil="true".
				serializeObject(xmlSerializer, NullStyle.NIL, this.bodyFields, value);
				xmlSerializer.endTag(Namespaces.SOAP, "Body");
				xmlSerializer.endTag(Namespaces.SOAP, "Envelope");
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }
        
        /// Serialize the class value.
        public void serializeObject(XmlSerializer xmlSerializer, Object value) throws SerializerException {
			// Writes the value as one element named after the type, with NIL null handling; errors
			// are wrapped as SerializerException.
			try {
				serializeObject(xmlSerializer, NullStyle.NIL, this.bodyFields, value);
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }
        
        /// Deserializes a type from a message.
        public Object deserializeMessage(XmlDeserializer xmlDeserializer) throws SerializerException {
			// Reads the envelope written by serializeMessage into a new instance; newInstance
			// needs an accessible no-argument constructor.
			try {
				xmlDeserializer.readStartTag(Namespaces.SOAP, "Envelope");
				Object value = type.newInstance();
				if (headerFields.size() > 0) {
					xmlDeserializer.readStartTag(Namespaces.SOAP, "Header");
					value = deserializeObjectFields(xmlDeserializer, headerFields, value);
					xmlDeserializer.ensureEndTag(Namespaces.SOAP, "Header");
				}
				xmlDeserializer.readStartTag(Namespaces.SOAP, "Body");
				// Steps from the Body start tag to the next tag before deserializeObject checks it
				// for the type's element name.
				xmlDeserializer.readTag();
				value = deserializeObject(xmlDeserializer, NullStyle.NIL, this.bodyFields, value);
				// The non-null path of readTag leaves the cursor on the Body end tag, so it is
				// only checked here, while the Envelope end tag still has to be read.
				xmlDeserializer.ensureEndTag(Namespaces.SOAP, "Body");
				xmlDeserializer.readEndTag(Namespaces.SOAP, "Envelope");
				return value;
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }

        /// Deserializes a type.
        public Object deserializeObject(XmlDeserializer xmlDeserializer) throws SerializerException {
			try {
				// The instance is created before reading; if the root element is marked nil, the
				// deserializeObject overload taking a value returns this empty instance rather
				// than null.
				Object value = type.newInstance();
				xmlDeserializer.readStartTag();
				value = deserializeObject(xmlDeserializer, NullStyle.NIL, this.bodyFields, value);
				return value;
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }
        
        /// Serializes the class value.
        void serializeObject(final XmlSerializer xmlSerializer, NullStyle nullStyle, final ArrayList<FieldMetadata> fields, final Object value) throws Exception {
    	    // Binds the type's namespace as the default namespace first, so the element and
    	    // unprefixed children are written without a prefix.
    	    setDefaultNamespace(xmlSerializer, namespace);
    		// Enum types write their mapped name as the element text; other types write their body
    		// fields in sorted order inside the element.
    		writeTag(xmlSerializer, nullStyle, this.name, this.namespace, value, new WriteTagCallback() { public void call() throws Exception {
				if (type.isEnum()) {
					getStringSerializer().write(xmlSerializer, enumToString.get(value));
				}
				else {
			   		serializeObjectFields(xmlSerializer, bodyFields, value);
				}
    		}});
    	}
       
    	/// Serializes the class value.
        void serializeObjectFields(XmlSerializer xmlSerializer, final ArrayList<FieldMetadata> fields, Object value) throws SerializerException {
			// Writes each field in list order; the first failure stops the loop and is rethrown as
			// SerializerException.
			try {
				for (FieldMetadata fm : fields)
					fm.serialize(xmlSerializer, value);
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }
       
    	/// Deserializes a type value.
        final Object deserializeObjectFields(XmlDeserializer xmlDeserializer, ArrayList<FieldMetadata> fields, Object value) throws SerializerException {
			// Reads the fields of the current element into value and returns it, possibly as a
			// different instance when xsi:type names a known derived type.
			try {

				// Check for derived type.
				String typeName = xmlDeserializer.readAttributeValue(Namespaces.XML_SCHEMA_INSTANCE, "type");
				if (typeName != null) {
					
					// Resolve the namespace from the type name prefix, if any.
					String namespace = xmlDeserializer.xmlPullParser.getNamespace();
					int colon = typeName.indexOf(':');
					if (colon >= 0) {
						namespace = xmlDeserializer.xmlPullParser.getNamespace(typeName.substring(0, colon));
						typeName = typeName.substring(colon + 1);
					}

					// Get the class with the type name.
					TypeMetadata tmd = this.tryGetTypeMetadata(value.getClass());
					if (tmd != null) {
						HashMap<QualifiedName, Class<?>> knownTypes = tmd.getKnownTypes();
						Class<?> type = knownTypes.get(new QualifiedName(namespace, typeName));
						// A type name not in the known types table is ignored, and reading
						// continues with the declared type and its fields.
						if (type != null) {
							// The replacement is a fresh instance of the derived type, and its own
							// body fields replace the field list for the rest of the read.
							value = type.newInstance();
							fields = tryGetTypeMetadata(type).bodyFields;
						}
					}
				}
				
				// Read the elements.
				int count = fields.size();
				// Moves to the first child element or to the parent's end tag.
				xmlDeserializer.readTag();
				// Fields are matched by position: each field is offered the current element once
				// and checks the name itself, an omitted OMIT field consumes nothing, and an end
				// tag stops early and leaves the remaining fields at their defaults.
				for (int i = 0; i < count; i++) {
					FieldMetadata mfd = fields.get(i);
					switch (xmlDeserializer.getTag()) {
					case START:
						mfd.deserialize(xmlDeserializer, value);
						break;
					case END:
						return value;
					default:
						throw new Exception("Unknown Tag value.");
					}
				}
				return value;
			}
			catch (Throwable t) {
				throw SerializerException.create(t);
			}
        }
        
        /**
         * Reads the type's element into the given instance; a nil element returns that instance
         * unchanged because result starts as value.
         */
        Object deserializeObject(XmlDeserializer xmlDeserializer, NullStyle nullStyle, final ArrayList<FieldMetadata> fields, final Object value) throws SerializerException {
        	try {
        		final Ref<Object> result = new Ref<Object>();
        		result.value = value;
            	// readTag checks the element name and null style, runs the callback, then moves
            	// past the end tag.
            	readTag(xmlDeserializer, nullStyle, this.name, this.namespace, new ReadTagCallback() { public void call(boolean isNull) throws Exception {
            		if (!isNull)
            			result.value = deserializeObjectFields(xmlDeserializer, fields, value);
            	}});
            	return result.value;
        	}
        	catch (Throwable t) {
        		throw SerializerException.create(t);
        	}
        }
      
        /**
         * Creates the instance only when the element is not nil, so a nil element returns null;
         * enum types map the element text through stringToEnum, and an unknown name gives null.
         */
        Object deserializeObject(XmlDeserializer xmlDeserializer, NullStyle nullStyle, final ArrayList<FieldMetadata> fields) throws SerializerException {
        	try {
        		final Ref<Object> result = new Ref<Object>();
            	readTag(xmlDeserializer, nullStyle, this.name, this.namespace, new ReadTagCallback() { public void call(boolean isNull) throws Exception {
            		if (!isNull) {
    					if (type.isEnum())
    						result.value = stringToEnum.get(getStringSerializer().read(xmlDeserializer));
    					else
    						result.value = deserializeObjectFields(xmlDeserializer, fields, type.newInstance());
            		}
    			}});
            	return result.value;
        	}
        	catch (Throwable t) {
        		throw SerializerException.create(t);
        	}
        }
        
        /**
         * Null when the annotation gave no action or an empty one.
         */
        public String getAction() {
        	return action;
        }

        // Field metadata for all field types.
        abstract class FieldMetadata implements Comparable<FieldMetadata> {
    		TypeMetadata typeMetadata;
    		Field field;
    		SerializerAttribute serializerAttribute;
    		int fieldDepth;
    		Class<?> fieldType;
    		
    		public FieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) {
    	        if (namespace == null || namespace.equals(""))
    	        	namespace = typeMetadata.namespace;
    			this.typeMetadata = typeMetadata;
    			this.field= field;
    			this.fieldDepth = fieldDepth;
    			this.fieldType = field.getType();
    			this.serializerAttribute = serializerAttribute;
    			// Allows private fields to be read and written; if this fails the error is ignored
    			// here, and a later get or set on an inaccessible field throws and is wrapped by
    			// the caller.
    			try {
    				if (!field.isAccessible())
    					field.setAccessible(true);
    			}
    			catch (Throwable t) {}
    		}
    		
    		@Override
    		public String toString() {
    			// Just the field name for debugging.
    			return field.getName();
    		}
    		/**
    		 * Element name from the annotation, or the Java field name when none is given.
    		 */
    		String getName() {
    			String r = serializerAttribute.name;
        		if (r == null || r.equals(""))
        			r = field.getName();
    			return r;
    		}
    		/**
    		 * Element namespace from the annotation, or else the owning type's namespace.
    		 */
    		String getNamespace() {
    			String r = serializerAttribute.namespace;
        		if (r == null || r.equals(""))
        			r = namespace;
    			return r;
    		}
    		/**
    		 * Name for each collection item element; without one, items reuse the field's element
    		 * name, so a field items has item elements also named items.
    		 */
    		String getItemName() {
    			String r = serializerAttribute.itemName;
        		if (r == null || r.equals(""))
        			r = getName();
    			return r;
    		}
    		@Override
    		public int compareTo(FieldMetadata another) {
    			// Sort fields based on depth then field order.
    			int r = fieldDepth - another.fieldDepth;
    			if (r == 0)
    				r = serializerAttribute.order - another.serializerAttribute.order;
    			return r;
    		}
    		/**
    		 * Writes this field of value as one element, following the field's null style.
    		 */
    		abstract void serialize(XmlSerializer xmlSerializer, Object value) throws SerializerException;
    		/**
    		 * Called with the cursor on the candidate element; on return the cursor has moved past
    		 * it, unless an omitted OMIT field left it in place for the next field.
    		 */
    		abstract void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException;
    	}
        
        // Field metadata for simple types.
        class SimpleFieldMetadata extends FieldMetadata {

        	/**
        	 * The registry entry for the field's declared class, found in CreateFieldMetadata.
        	 */
        	ISimpleTypeSerializer simpleTypeSerializer;
        	public SimpleFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute, ISimpleTypeSerializer simpleTypeSerializer) {
        		super(typeMetadata, fieldDepth, field, serializerAttribute);
        		this.simpleTypeSerializer = simpleTypeSerializer;
        	}
    		void serialize(XmlSerializer xmlSerializer, Object value) throws SerializerException {
    			try {
					// Primitive fields come back boxed from field.get; a null reference goes
					// through the field's null style in writeTag.
					writeSimpleField(xmlSerializer, serializerAttribute.nullStyle, getName(), getNamespace(), field.get(value), simpleTypeSerializer);
				}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
    		void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
    			try {
    				// A nil or omitted element yields null, and setting null on a primitive field
    				// throws IllegalArgumentException, which is wrapped.
    				field.set(value, readSimpleField(xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), simpleTypeSerializer));
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        }

        // Field metadata for complex types.
        class ComplexFieldMetadata extends FieldMetadata {
    		
    		/**
    		 * Looked up in the constructor, so every nested field type must carry Serialize or
    		 * building the owning type's metadata fails.
    		 */
    		TypeMetadata fieldTypeMetadata;

    		public ComplexFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
    			super(typeMetadata, fieldDepth, field, serializerAttribute);
        		this.fieldTypeMetadata = getTypeMetadata(fieldType);
    		}
    		void serialize(final XmlSerializer xmlSerializer, Object value) throws SerializerException {
    			try {
    				final Object fieldValue = field.get(value);
    				// Binds the owning type's namespace as the default before the field element is
    				// started.
    				setDefaultNamespace(xmlSerializer, namespace);
    				writeTag(xmlSerializer, serializerAttribute.nullStyle, getName(), getNamespace(), fieldValue, new WriteTagCallback() { public void call() throws Exception {
    			   		// Writes the declared field type's body fields directly inside the field
    			   		// element, with no extra type element; a subclass instance is written
    			   		// using only those declared fields.
    			   		serializeObjectFields(xmlSerializer, ComplexFieldMetadata.this.fieldTypeMetadata.bodyFields, fieldValue);
    				}});
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        	@SuppressWarnings({ "rawtypes", "unchecked" })
    		void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
    			try {
    		    	readTag(xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), new ReadTagCallback() { public void call(boolean isNull) throws Exception {
    					Object fieldValue = null;
    					if (!isNull)
    						fieldValue = deserializeObjectFields(xmlDeserializer, ComplexFieldMetadata.this.fieldTypeMetadata.bodyFields, fieldType.newInstance());
        				// Runs for nil too, which stores null in the field.
        				field.set(value, fieldValue);
    		    	}});
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        }
        
        // Field metadata for collections.
        class CollectionFieldMetadata extends FieldMetadata {

    		/**
    		 * After construction exactly one of these is set: the simple serializer for registered
    		 * item classes, otherwise the item type's metadata.
    		 */
    		ISimpleTypeSerializer simpleTypeSerializer;
    		TypeMetadata itemTypeMetadata;
    		
    		public CollectionFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
    			super(typeMetadata, fieldDepth, field, serializerAttribute);
    			// Object.class means no item type was given; CreateFieldMetadata sends only fields
    			// with an item type here.
    			if (serializerAttribute.itemType == Object.class)	
    				throw new SerializerException("Item type has not been defined in type metadata.");
    			this.simpleTypeSerializer = getSimpleTypeSerializer(serializerAttribute.itemType);
    			if (simpleTypeSerializer == null)
    				this.itemTypeMetadata = getTypeMetadata(serializerAttribute.itemType);
    		}
    		void serialize(final XmlSerializer xmlSerializer, Object value) throws SerializerException {
    			try {
    				final Object fieldValue = field.get(value);
    		    	writeTag(xmlSerializer, serializerAttribute.nullStyle, getName(), getNamespace(), fieldValue, new WriteTagCallback() { public void call() throws Exception {
        				if (fieldValue != null) {
	        				ArrayList<?> arrayList =(ArrayList<?>)fieldValue;
	        		    	if (simpleTypeSerializer != null) {
	        		    		for (Object item : arrayList) {
	        		    			// Each simple item gets its own element with the item name and
	        		    			// NIL style, so a null item is written with xsi:nil rather
	        		    			// than skipped.
	        		    			writeSimpleField(xmlSerializer, NullStyle.NIL, CollectionFieldMetadata.this.getItemName(), CollectionFieldMetadata.this.getNamespace(), item, simpleTypeSerializer);
	        		    		}
	        		    	}
	        		    	else {
	        		       		// Each nested item is written as an element named after the item's
	        		       		// type, not the item name, and a null item gets xsi:nil.
	        		       		for (Object item : arrayList)
	        		    			itemTypeMetadata.serializeObject(xmlSerializer, item);
	                		}
        				}
			   	    }});
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        	@SuppressWarnings({ "unchecked", "rawtypes" })
    		void deserialize(final XmlDeserializer xmlDeserializer, final Object value) throws SerializerException {
    			try {
    		    	readTag(xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), new ReadTagCallback() { public void call(boolean isNull) throws Exception {
    		    		ArrayList<Object> arrayList = null;
    					if (!isNull) {
    						// Appends to a list the object already holds, such as one created by
    						// its constructor, and only creates a new list when the field is null.
    						Object o = field.get(value);
    						if (o != null)
    							arrayList = (ArrayList)o;
    						else
    							arrayList = new ArrayList<Object>();
				    		// Moves from the collection's start tag to the first item or to the
				    		// collection's end tag, so an empty collection skips both loops.
				    		xmlDeserializer.readTag();
			    	    	if (simpleTypeSerializer != null) {
			    	    		while (xmlDeserializer.isStartTag()) {
				    	    		// Every simple item element must carry the item name and the
				    	    		// field namespace.
				    	    		xmlDeserializer.ensureNamespaceName(getNamespace(), getItemName());
				    	    		// A nil item has no text for the simple serializer, so one
				    	    		// extra readTag moves it to its end tag; both branches then
				    	    		// share the readTag that moves to the next item.
				    	    		if (xmlDeserializer.isNil()) {
				    	    			arrayList.add(null);
				    	    			xmlDeserializer.readTag();
				    	    		}
				    	    		else
				    	    			arrayList.add(simpleTypeSerializer.read(xmlDeserializer));
				    	    		xmlDeserializer.readTag();
			    	    		}
			    	    	}
			    	    	else {
			    	       		while (xmlDeserializer.isStartTag()) {
			    	    			// deserializeObject moves past each item element, so the loop
			    	    			// ends when the cursor reaches the collection's end tag.
			    	    			arrayList.add(itemTypeMetadata.deserializeObject(xmlDeserializer, NullStyle.NIL, itemTypeMetadata.bodyFields));
			                	}
			    	    	}
						}
	    				// A nil collection element stores null even if the object held a list.
	    				field.set(value, arrayList);
			   	    }});
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        }
        
        /**
         * Writes an enum field as the text of its mapped XML name, using the enum type's own name
         * tables.
         */
        class EnumFieldMetadata extends FieldMetadata {
        	TypeMetadata fieldTypeMetadata;
        	ISimpleTypeSerializer stringSerializer;

        	public EnumFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
        		super(typeMetadata, fieldDepth, field, serializerAttribute);
    			// A field declared as the raw Enum type takes its concrete class from the
    			// annotation; without one the lookup below fails, because Enum carries no
    			// Serialize annotation.
    			if (fieldType == Enum.class && serializerAttribute.enumType != Object.class)
    				fieldType = serializerAttribute.enumType;
    			// The enum class must carry Serialize so its constants' names are scanned into
    			// enumToString and stringToEnum.
    			fieldTypeMetadata = TypeMetadata.this.getTypeMetadata(fieldType);
    			stringSerializer = getSimpleTypeSerializer(String.class);
        	}
    		void serialize(XmlSerializer xmlSerializer, Object value) throws SerializerException {
    			try {
    				Object v = field.get(value);
					// A null field, or a constant with no mapped name, gives null here and is then
					// handled by the field's null style.
					writeSimpleField(xmlSerializer, serializerAttribute.nullStyle, getName(), getNamespace(), fieldTypeMetadata.enumToString.get(v), stringSerializer);
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
    		void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
    			try {
    				Object o = readSimpleField(xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), stringSerializer);
    				// A name missing from stringToEnum sets the field to null.
    				field.set(value, fieldTypeMetadata.stringToEnum.get(o));
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        }
        
        /**
         * Writes a set of enum constants as their mapped names joined by single spaces in one
         * element, and reads such a list back into a HashSet.
         */
        class EnumListFieldMetadata extends FieldMetadata {
        	TypeMetadata fieldTypeMetadata;
        	ISimpleTypeSerializer stringSerializer;

        	public EnumListFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
        		super(typeMetadata, fieldDepth, field, serializerAttribute);
    			fieldTypeMetadata = TypeMetadata.this.getTypeMetadata(serializerAttribute.itemType);
    			stringSerializer = getSimpleTypeSerializer(String.class);
        	}
    		void serialize(XmlSerializer xmlSerializer, Object value) throws SerializerException {
    			try {
    				Object v = field.get(value);
    				String s = null;
    	    		// Anything that is not a HashSet, including null, is written as a null value
    	    		// under the field's null style.
    	    		if (v instanceof HashSet) {
    	    			@SuppressWarnings("rawtypes")
						HashSet hashSet = (HashSet)v;
    	    			StringBuilder sb = new StringBuilder();
    	    			Boolean firstTime = true;
    	    			for (Object enum_ : hashSet) {
    	    				if (firstTime == true)
    	    					firstTime = false;
    	    				else
    	    					sb.append(" ");
    	    				// Names follow the set's iteration order, so constants mapped to a and
    	    				// b can come out as a b or b a.
    	    				sb.append(fieldTypeMetadata.enumToString.get(enum_));
    	    			}
    	    			s = sb.toString();
    	    		}
					writeSimpleField(xmlSerializer, serializerAttribute.nullStyle, getName(), getNamespace(), s, stringSerializer);
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
    		@SuppressWarnings({ "rawtypes", "unchecked" })
    		void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
    			try {
    				Object o = readSimpleField(xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), stringSerializer);
    				HashSet hashSet = null;
    				if (o instanceof String) {
    					String s = (String)o;
    					hashSet = HashSet.class.newInstance();
    					// Splits on each single whitespace character: a b gives two names, while
    					// two spaces in a row or an empty text give an empty token, which maps to
    					// null and adds null to the set.
    					for (String ss : s.split("\\s")) {
    						hashSet.add(fieldTypeMetadata.stringToEnum.get(ss));
    					}
    				}
    				// A nil or omitted element leaves hashSet null, so the field is set to null.
    				field.set(value, hashSet);
    			}
    			catch (Throwable t) {
    				throw SerializerException.create(t);
    			}
    		}
        }
    }

	/// Registers the simple type serializer.
	static void registerSimpleTypeSerializer(ISimpleTypeSerializer simpleTypeSerializer) {
		// Stores the serializer under the class it reports for each NullStyle, then under each
		// SimpleType it handles.
		for (NullStyle nullStyle : NullStyle.class.getEnumConstants())
			classToSimpleTypeSerializersHashMap.put(simpleTypeSerializer.getClassType(nullStyle), simpleTypeSerializer);
		for (SimpleType st : simpleTypeSerializer.getSimpleTypes())
			simpleTypeToSimpleTypeSerializerHashMap.put(st, simpleTypeSerializer);
	}
    
	/**
	 * Lookups match the exact class only; a subclass of a registered class is not found.
	 */
	public static boolean isSimpleType(final Class<?> type) { return classToSimpleTypeSerializersHashMap.containsKey(type); }
    static ISimpleTypeSerializer getSimpleTypeSerializer(final Class<?> type) { return classToSimpleTypeSerializersHashMap.get(type); }

    public static boolean isSimpleType(final SimpleType simpleType) { return simpleTypeToSimpleTypeSerializerHashMap.containsKey(simpleType); }
    static ISimpleTypeSerializer getSimpleTypeSerializer(final SimpleType simpleType) { return simpleTypeToSimpleTypeSerializerHashMap.get(simpleType); }

    static {

		// Register the default simple type serializers.
		registerSimpleTypeSerializer(new StringSerializer());
		// These run once when the class loads; where two serializers report the same class, the
		// later registration is the one kept.
		registerSimpleTypeSerializer(new IntegerSerializer());
		registerSimpleTypeSerializer(new BooleanSerializer());
		registerSimpleTypeSerializer(new DoubleSerializer());
		registerSimpleTypeSerializer(new DateTimeSerializer());
		registerSimpleTypeSerializer(new LongSerializer());
		registerSimpleTypeSerializer(new BinarySerializer());
		registerSimpleTypeSerializer(new GuidSerializer());
		registerSimpleTypeSerializer(new ShortSerializer());
		registerSimpleTypeSerializer(new ByteSerializer());
		registerSimpleTypeSerializer(new FloatSerializer());

    	// Initialize the serializer cache.
    	serializers = new HashMap<Class<?>, Serializer>();
    }
    
	/// Writes an xmlns value, if needed.
    static void setDefaultNamespace(XmlSerializer xmlSerializer, final String namespace) throws IllegalArgumentException, IllegalStateException, IOException {
		// A null or empty namespace changes nothing, so the element stays in whatever default
		// namespace is already in scope.
		if (namespace != null && !namespace.equals("")) {
			String ns = xmlSerializer.getPrefix("", false);
			if (ns == null || !ns.equals(namespace))
				xmlSerializer.setPrefix("", namespace);
		}
	}
	
	/**
	 * Writes an element's contents; writeTag calls it between the start and end tag, and only for
	 * a non-null value.
	 */
	abstract class WriteTagCallback {
		public abstract void call() throws Exception;
	}

	/// Writes a tag.
    /// <param name="xmlSerializer">The xml serializer.</param>
    /// <param name="nullStyle">The null style setting.</param>
    /// <param name="name">The element name.</param>
    /// <param name="namespace">The element namespace, or null.</param>
    /// <param name="value">The value of the tag (to determine if it is null).</param>
    /// <param name="writeContents">The write content action.</param>
	static void writeTag(final XmlSerializer xmlSerializer, NullStyle nullStyle, final String name, final String namespace, final Object value, final WriteTagCallback writeContents)
	throws Exception {
	
		// Check for null.
		if (value == null) {
			// A null value throws under DISALLOW, is written as an empty element with
			// xsi:nil="true" under NIL, and is left out under OMIT.
			switch (nullStyle) {
			case DISALLOW:
				throw new Exception(String.format("Element \"%1s\" in namespace \"%2s\" is required.", name, namespace));
			case NIL:
				break;
			case OMIT:
				return;
			default:
				throw new Exception("Unknown NullStyle value.");
			}
		}
    
		// The nil attribute is added right after startTag, since XmlSerializer accepts attributes
		// only before any content is written.
		xmlSerializer.startTag(namespace, name);

		// Write contents.
		if (value == null)
			xmlSerializer.attribute(Namespaces.XML_SCHEMA_INSTANCE, "nil", "true");
		else
			writeContents.call();
	
		xmlSerializer.endTag(namespace, name);
	}
    
	/// Reads a tag.
    /// <param name="xmlDeserializer">The xml deserializer.</param>
    /// <param name="nullStyle">The null style setting.</param>
    /// <param name="name">The element name.</param>
    /// <param name="namespace">The element namespace, or null.</param>
    /// <param name="readContents">The read content action.</param>
	static void readTag(XmlDeserializer xmlDeserializer, NullStyle nullStyle, final String name, final String namespace, ReadTagCallback readContents)
	throws Exception {

		// Reads one element: checks its name, works out whether it is null, lets the callback read
		// the contents, then moves past the element.
		boolean isNull = false;
		switch (nullStyle) {
		case DISALLOW:
			xmlDeserializer.ensureStartTag(namespace, name);
			break;
		case NIL:
			xmlDeserializer.ensureStartTag(namespace, name);
			isNull = xmlDeserializer.isNil();
			break;
		case OMIT:
			// Under OMIT the element counts as null when the cursor is not on a start tag or the
			// tag has another name or namespace, and nothing is consumed.
			isNull = !xmlDeserializer.isStartTag() || !xmlDeserializer.isNamespaceName(namespace, name);
			break;
		default:
			throw new Exception("Unknown NullStyle value.");
		}
    	
		// Read the contents.
		readContents.call(isNull);

		// Ensure the end tag was read (only for elements that exist).
		if (isNull) {
			// An omitted element was never entered, so the cursor stays where it is for the next
			// field to examine.
			if (nullStyle == NullStyle.OMIT)
				return;
			// A nil element's contents were not read, so its end tag still has to be read; the
			// non-null path expects the callback to have left the cursor on it.
			xmlDeserializer.readEndTag(namespace, name);
		}
		else {
			xmlDeserializer.ensureEndTag(namespace, name);
		}
	
		// Read the next tag.
		xmlDeserializer.readTagOrEndDocument();
	}
    
	/**
	 * Reads an element's contents; isNull is true for nil and for omitted elements, and a non-null
	 * call must leave the cursor on the element's end tag.
	 */
	abstract class ReadTagCallback {
		public abstract void call(boolean isNull) throws Exception;
	}
	
	/// Writes a simple field.
    /// <param name="xmlSerializer">The xml serializer.</param>
    /// <param name="nullStyle">The null style setting.</param>
    /// <param name="name">The element name.</param>
    /// <param name="namespace">The element namespace, or null.</param>
    /// <param name="fieldValue">The field value.</param>
    /// <param name="simpleTypeSerializer">The simple type serializer.</param>
    void writeSimpleField(XmlSerializer xmlSerializer, NullStyle nullStyle, final String name, final String namespace, final Object fieldValue, final ISimpleTypeSerializer simpleTypeSerializer)
    throws Exception {
		// Wraps the simple serializer in writeTag so null values follow the given null style.
		writeTag(xmlSerializer, nullStyle, name, namespace, fieldValue, new WriteTagCallback() { public void call() throws Exception {
			simpleTypeSerializer.write(xmlSerializer, fieldValue);
		}});
    }
    
	/// Reads a simple field.
    /// <param name="xmlDeserializer">The xml deserializer.</param>
    /// <param name="nullStyle">The null style setting.</param>
    /// <param name="name">The element name.</param>
    /// <param name="namespace">The element namespace, or null.</param>
    /// <param name="simpleTypeSerializer">The simple type serializer.</param>
    Object readSimpleField(XmlDeserializer xmlDeserializer, NullStyle nullStyle, final String name, final String namespace, final ISimpleTypeSerializer simpleTypeSerializer)
    throws Exception {

		// Same name and null checks as readTag, with the value read directly by the simple
		// serializer instead of a callback.
		boolean isNull = false;
		switch (nullStyle) {
		case DISALLOW:
			xmlDeserializer.ensureStartTag(namespace, name);
			break;
		case NIL:
			xmlDeserializer.ensureStartTag(namespace, name);
			isNull = xmlDeserializer.isNil();
			break;
		case OMIT:
			isNull = !xmlDeserializer.isStartTag() || !xmlDeserializer.isNamespaceName(namespace, name);
			break;
		default:
			throw new Exception("Unknown NullStyle value.");
		}
	    // Stays null for nil and omitted elements; an omitted element returns below without moving
	    // the cursor.
	    Object result = null;  
    	if (!isNull)
    		result = simpleTypeSerializer.read(xmlDeserializer);
		if (isNull) {
			if (nullStyle == NullStyle.OMIT)
				return result;
			xmlDeserializer.readEndTag(namespace, name);
		}
		else {
			xmlDeserializer.ensureEndTag(namespace, name);
		}
		// Moves to the next sibling or to the parent's end tag, ready for the next field.
		xmlDeserializer.readTag();
		return result;
    }
    
    /// Gets the class type for the simple type.
    /// <param name="simpleType">The simple type.</param>
    /// <param name="nullStyle">The null style of the associated type.</param>
    /// <returns>The class type or null if the simple type has not been registered.</returns>
    public static Class<?> getClassType(final SimpleType simpleType, NullStyle nullStyle) { 
    	// Null when no serializer is registered for the simple type.
    	ISimpleTypeSerializer simpleTypeSerializer = getSimpleTypeSerializer(simpleType);
    	return simpleTypeSerializer == null ? null : simpleTypeSerializer.getClassType(nullStyle);
    }

    /// Gets or creates a serializer.
    /// <param name="type">The type of the content.</param>
    public static <T> TypedSerializer<T> createSerializer(final Class<T> type) throws SerializerException {
		
		// Search for the serializer.
		synchronized(serializers) {
			// A cache hit returns the stored serializer; only TypedSerializer instances are ever
			// put in the cache, so the cast holds.
			Serializer result = serializers.get(type);
			if (result != null) {
				@SuppressWarnings("unchecked") final TypedSerializer<T> typedSerializer = (TypedSerializer<T>)result;
				return typedSerializer;
			}
		}

		// Create the new serializer and add to the list.
    	// This code can theoretically be run by multiple threads.
		TypedSerializer<T> result;
		try {
			// Built outside the lock, so two threads can build serializers for the same class at
			// once; the later put replaces the earlier, and both results work.
			result = new TypedSerializer<T>(type);
		}
		catch (SerializerException e) {
			// Construction failures are rethrown as MessageSerializerException, keeping the
			// message and cause.
			throw new MessageSerializerException(e.getMessage(), e);
		}
		synchronized(serializers) {
			serializers.put(type, result);
		}
		return result;
    }
    
    /// Creates the serializer and serializes the content.
    /// <param name="type">The type of the content.</param>
    /// <param name="obj">The object to serialize.</param>
    /// <returns>The xml text, or null if the object is null.</returns>
    public static <T> String serialize(final Class<T> type, T obj) throws SerializerException {
    	// A null object returns null without creating or looking up a serializer.
    	String result;
    	if (obj == null)
    		result = null;
    	else {
			TypedSerializer<T> dataSerializer = Serializer.createSerializer(type);
    		result = dataSerializer.serialize(obj);
    	}
    	return result;
    }
    
    /// Creates the serializer and deserializes the content into type T.
    /// <param name="type">The type of the content.</param>
    /// <param name="xml">The xml text.</param>
    /// <returns>The deserialized object.</returns>
    public static <T> T deserialize(final Class<T> type, String xml) throws SerializerException {
    	Object result;
    	// A null text returns null without creating or looking up a serializer.
    	if (xml == null)
    		result = null;
    	else {
			TypedSerializer<T> dataSerializer = Serializer.createSerializer(type);
    		result = dataSerializer.deserialize(xml);
    	}
    	@SuppressWarnings("unchecked")
    	T typedResult = (T)result;
    	return typedResult;
    }
    
    /// Creates the serializer and serializes the content.
    /// <param name="type">The type of the content.</param>
    /// <param name="serializerCompression">The serializer compression action.</param>
    /// <param name="obj">The object to serialize.</param>
    /// <returns>The byte array result with the xml document.</returns>
    public static <T> byte[] serialize(final Class<T> type, T obj, SerializerCompression serializerCompression) throws SerializerException {
		// Uses DEFAULT_ENCODING for the text.
		return serialize(type, obj, serializerCompression, DEFAULT_ENCODING);
    }
    
    /// Creates the serializer and deserializes the content into type T.
    /// <param name="type">The type of the content.</param>
    /// <param name="serializerCompression">The serializer compression action.</param>
    /// <param name="xmlData">The byte array with the xml document.</param>
    /// <returns>The deserialized object.</returns>
    public static <T> T deserialize(final Class<T> type, byte[] xmlData, SerializerCompression serializerCompression) throws SerializerException {
		// Uses DEFAULT_ENCODING for the text.
		return deserialize(type, xmlData, serializerCompression, DEFAULT_ENCODING);
    }
    
    /// Creates the serializer and serializes the content.
    /// <param name="type">The type of the content.</param>
    /// <param name="serializerCompression">The serializer compression action.</param>
    /// <param name="obj">The object to serialize.</param>
    /// <param name="encoding">The encoding to use for the text.</param>
    /// <returns>The byte array result with the xml document.</returns>
    public static <T> byte[] serialize(final Class<T> type, T obj, SerializerCompression serializerCompression, String encoding)
    throws SerializerException {
    	byte[] result;
    	// A null object returns null without creating or looking up a serializer.
    	if (obj == null)
    		result = null;
    	else {
    		TypedSerializer<T> dataSerializer = Serializer.createSerializer(type);
    		result = dataSerializer.serialize(obj, serializerCompression, encoding);
    	}
    	return result;
    }
    
    /// Creates the serializer and deserializes the content into type T.
    /// <param name="type">The type of the content.</param>
    /// <param name="serializerCompression">The serializer compression action.</param>
    /// <param name="xmlData">The byte array with the xml document.</param>
    /// <param name="encoding">The encoding to use for the text.</param>
    /// <returns>The deserialized object.</returns>
    public static <T> T deserialize(final Class<T> type, byte[] xmlData, SerializerCompression serializerCompression, String encoding)
    throws SerializerException {
		Object result;
		// Null data returns null without creating or looking up a serializer.
		if (xmlData == null)
			result = null;
		else {
			TypedSerializer<T> dataSerializer = Serializer.createSerializer(type);
			result = dataSerializer.deserialize(xmlData, serializerCompression, encoding);
		}
		@SuppressWarnings("unchecked")
		T typedResult = (T)result;
		return typedResult; 	
    }

	/**
	 * Builds the root type's metadata first, which fills this serializer's metadata cache, then
	 * creates the namespace-aware parser factory; failures in either step end construction with an
	 * exception.
	 */
	protected Serializer(Class<?> type, SerializerConstructionContext constructionContext) throws SerializerException {
		   
		// Create the type metadata.
		rootTypeMetadata = new TypeMetadata(this, type, constructionContext.name, constructionContext.namespace, constructionContext.action, constructionContext.knownTypes, constructionContext.serializationContext);
		
	    // Create xml pull parser factory.
		try {
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
		}
		catch (XmlPullParserException e) {
			throw MessageSerializerException.create(e);
		}
	    // Namespace awareness lets the parser report element namespaces and resolve prefixes, both
	    // needed for name checks and xsi:type lookup.
	    xmlPullParserFactory.setNamespaceAware(true);
	}
}
